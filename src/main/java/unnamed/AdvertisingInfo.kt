package unnamed

/**
 * The device's advertising id and its limit-ad-tracking flag, as the app start reads them from
 * Play services; the id is null until then.
 */
object AdvertisingInfo {

    @JvmField
    var advertisingId: String? = null

    @JvmField
    var limitAdTrackingEnabled: Boolean = false
}
