package unnamed

/**
 * Asked to open the vendor currently shown.
 */
interface CurrentVendorListener {
    fun openCurrentVendor()
}
