package unnamed

import android.view.View

/**
 * A payment form with a selectable list, a continue button and a new-number dialog.
 */
interface PaymentFormListener {
    fun onItemClick(position: Int, view: View?)

    fun onContinueClicked()

    fun dismissNewNumberDialog()
}
