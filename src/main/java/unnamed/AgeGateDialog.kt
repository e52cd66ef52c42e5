package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jumiafood.android.R

/**
 * Asks whether the customer is of legal age before age-restricted vendors are shown. Accepting is
 * remembered, so the question is asked once; [onResult] hears the answer, and the decline listener
 * hears a decline.
 */
class AgeGateDialog @JvmOverloads constructor(
    private var onResult: ((Boolean) -> Unit)? = null
) : DialogFragment() {

    private var onDecline: (() -> Unit)? = null

    fun setOnDeclineListener(listener: () -> Unit) {
        onDecline = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        return AlertDialog.Builder(requireContext())
            .setTitle(StringResolver.translate(context, R.string.NEXTGEN_AGE_GATE_TITLE))
            .setMessage(StringResolver.translate(context, R.string.NEXTGEN_AGE_GATE_MESSAGE))
            .setPositiveButton(StringResolver.translate(context, R.string.NEXTGEN_AGE_GATE_ACCEPT)) { _, _ ->
                AppPreferences.setAgeVerification(true)
                onResult?.invoke(true)
            }
            .setNegativeButton(StringResolver.translate(context, R.string.NEXTGEN_AGE_GATE_DECLINE)) { _, _ ->
                onResult?.invoke(false)
                onDecline?.invoke()
            }
            .create()
    }

    companion object {
        const val TAG = "AgeGateDialog"

        @JvmStatic
        fun newInstance(): AgeGateDialog = AgeGateDialog()
    }
}
