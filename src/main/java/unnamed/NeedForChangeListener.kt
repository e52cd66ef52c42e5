package unnamed

import android.view.View

/**
 * A payment methods list: told when a method is tapped and when the need-for-change dialog's
 * actions are chosen.
 */
interface NeedForChangeListener : PaymentsListAdapter.Listener {
    override fun onPaymentSelected(position: Int, view: View?)

    fun onPrimaryAction()

    fun onSecondaryAction()
}
