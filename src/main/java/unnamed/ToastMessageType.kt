package unnamed

/**
 * Whether the device is near the chosen delivery location or far from it, remembered so the app
 * can tell the user.
 */
enum class ToastMessageType {
    NEAR_LOCATION,
    FAR_FROM_LOCATION
}
