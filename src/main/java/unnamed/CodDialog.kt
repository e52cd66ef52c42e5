/*
 * Builds a nearly full-width dialog from dialog_cod and fills its texts through StringResolver. On
 * a button press it writes changeFor on the shared ShoppingCart, dismisses itself, then calls one
 * of two open hooks. The required flag reaches the view only through the arguments bundle that
 * withArguments writes, so it applies only when the dialog is created through getInstance or
 * withArguments. Subclasses override the hooks to react to the choice their own way.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.jumiafood.android.R

/**
 * Asks a cash payer how much change the rider should bring. The amount goes on the basket's
 * change_for; "no change needed" (offered only when change is not required) clears it. The
 * hosting fragment is told which was chosen through [AgreementListener].
 */
open class CodDialog : DialogFragment() {

    companion object {
        const val TAG = "CodDialog"
        private const val REQUIRED = "need_for_change_required"

        fun getInstance(isNeedForChangeRequired: Boolean): CodDialog = withArguments(CodDialog(), isNeedForChangeRequired)

        /**
         * Generic so that a subclass instance gets the same REQUIRED argument and comes back typed
         * as itself.
         */
        internal fun <T : CodDialog> withArguments(dialog: T, isNeedForChangeRequired: Boolean): T {
            dialog.arguments = Bundle().apply { putBoolean(REQUIRED, isNeedForChangeRequired) }
            return dialog
        }
    }

    /**
     * Because of the as? cast, nothing happens when there is no parent fragment or the parent is
     * not an AgreementListener.
     */
    protected open fun onChangeChosen() {
        (parentFragment as? AgreementListener)?.enableAgreement()
    }

    protected open fun onNoChangeChosen() {
        (parentFragment as? AgreementListener)?.disableAgreement()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.AlmostFullWidthDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_cod, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or key counts as not required, so the no-change button stays visible.
        val required = arguments?.getBoolean(REQUIRED) == true
        val amountView = view.findViewById<EditText>(R.id.editTextChangeFor)
        val confirm = view.findViewById<Button>(R.id.btnPositive)
        val noChange = view.findViewById<Button>(R.id.btnNegative)
        view.findViewById<TextView>(R.id.tvTitle).text = StringResolver.translate(context, R.string.NEXTGEN_CHANGE_FOR)
        view.findViewById<TextView>(R.id.tvSubtitle).text = StringResolver.translate(context, R.string.NEXTGEN_SPECIFY_THE_AMOUNT_CHANGE)
        amountView.hint = StringResolver.translate(context, R.string.NEXTGEN_CHANGE_AMOUNT_HINT)
        confirm.text = StringResolver.translate(context, R.string.NEXTGEN_OK)
        noChange.text = StringResolver.translate(context, R.string.NEXTGEN_NO_CHANGE_NEEDED)
        noChange.visibility = if (required) View.GONE else View.VISIBLE

        confirm.setOnClickListener {
            val amount = amountView.text.toString().trim().toDoubleOrNull()
            // Blank, non-numeric, zero or negative input ("", "abc", "0", "-5") shows the toast
            // and leaves the dialog open, while " 500 " trims to 500.0 and is stored.
            if (amount == null || amount <= 0.0) {
                AppUtils.showToastResId(context, R.string.NEXTGEN_CHANGE_AMOUNT_MISSING)
            } else {
                ShoppingCart.getInstanceNotNull().changeFor = amount
                // The dialog closes before the hook runs, and the state-loss variant does not
                // throw if the click lands after the host has saved its state.
                dismissAllowingStateLoss()
                onChangeChosen()
            }
        }
        noChange.setOnClickListener {
            ShoppingCart.getInstanceNotNull().changeFor = -1.0
            dismissAllowingStateLoss()
            onNoChangeChosen()
        }
    }
}
