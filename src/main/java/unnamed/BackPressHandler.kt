package unnamed

/**
 * A screen that can consume a back press; it returns true when it did.
 */
interface BackPressHandler {
    fun onBackPressed(): Boolean = false
}
