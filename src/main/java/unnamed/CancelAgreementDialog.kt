package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jumiafood.android.R

/**
 * Asks whether to cancel the one-click payment agreement; [onCancelConfirmed] gets true when the
 * customer confirms.
 */
class CancelAgreementDialog(private val onCancelConfirmed: (Boolean) -> Unit) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringResolver.translate(context, R.string.NEXTGEN_AGREEMENT_TITLE))
            .setMessage(StringResolver.translate(context, R.string.NEXTGEN_ARE_YOU_SURE))
            .setPositiveButton(StringResolver.translate(context, R.string.NEXTGEN_YES)) { _, _ -> onCancelConfirmed(true) }
            .setNegativeButton(StringResolver.translate(context, R.string.NEXTGEN_NO), null)
            .create()
}
