package unnamed

import android.view.View

/**
 * Asked to open the vendor currently shown, or the vendor tapped in a list of them.
 */
interface CurrentVendorListener {
    fun openCurrentVendor()

    fun onVendorItemClick(sharedViews: List<@JvmSuppressWildcards View>, position: Int)
}
