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
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R

/**
 * Asks for a new mobile-money phone number. The number is put in the payment parameters (to be
 * saved with the payment), and the hosting list fragment is told to go on.
 */
open class NewNumberDialog : DialogFragment() {

    companion object {
        const val TAG = "NewNumberDialog"

        fun getInstance(): NewNumberDialog = NewNumberDialog()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = Dialog(requireActivity(), R.style.AlmostFullWidthDialog)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_new_number, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val numberView = view.findViewById<EditText>(R.id.editText)
        view.findViewById<TextView>(R.id.tvTitle).text = StringResolver.translate(context, R.string.NEXTGEN_ADD_NEW_NUMBER)
        numberView.hint = StringResolver.translate(context, R.string.NEXTGEN_PHONE_NUMBER)
        val confirm = view.findViewById<Button>(R.id.btnPositive)
        confirm.text = StringResolver.translate(context, R.string.NEXTGEN_OK)
        confirm.setOnClickListener {
            val number = numberView.text.toString().trim()
            if (number.isEmpty()) {
                AppUtils.showToastResId(context, R.string.NEXTGEN_MANDATORY_ITEMS)
                return@setOnClickListener
            }
            PaymentsViewModel.paymentParams["mobile_phone_number"] = number
            PaymentsViewModel.paymentParams["save_mobile"] = "1"
            onNumberEntered()
        }
    }

    /** Tells the hosting list that the number is in the payment parameters. */
    protected open fun onNumberEntered() {
        val listener = parentFragment as? PaymentFormListener
        listener?.dismissNewNumberDialog()
        listener?.onContinueClicked()
    }
}
