package unnamed

import android.view.View

/**
 * Told when the payment option at [position] is tapped.
 */
interface OnPaymentOptionClickListener {
    fun onItemClick(position: Int, view: View?)
}
