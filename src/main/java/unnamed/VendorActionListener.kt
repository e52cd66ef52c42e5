package unnamed

import android.view.View

/**
 * Told about taps on a vendor row: the row itself, its rating, or its cart button.
 */
interface VendorActionListener {
    fun onVendorClicked(views: List<View>?, position: Int)

    fun onRatingClicked(position: Int)

    fun onCartClicked(isFromCart: Boolean)
}
