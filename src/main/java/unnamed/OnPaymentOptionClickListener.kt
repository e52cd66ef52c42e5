package unnamed

import android.view.View

/**
 * Told when the payment option at [position] is tapped, and when a new option (a mobile number)
 * is to be confirmed.
 */
interface OnPaymentOptionClickListener {
    fun onItemClick(position: Int, view: View?)

    fun onConfirm()
}
