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
class CancelAgreementDialog() : DialogFragment() {

    /**
     * A callback can't be kept in the arguments, so a dialog the system recreates has none and
     * dismisses itself in onCreate; the cards screen offers the cancel again.
     */
    private var onCancelConfirmed: ((Boolean) -> Unit)? = null

    constructor(onCancelConfirmed: (Boolean) -> Unit) : this() {
        this.onCancelConfirmed = onCancelConfirmed
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onCancelConfirmed == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(StringResolver.translate(context, R.string.NEXTGEN_AGREEMENT_TITLE))
            .setMessage(StringResolver.translate(context, R.string.NEXTGEN_ARE_YOU_SURE))
            .setPositiveButton(StringResolver.translate(context, R.string.NEXTGEN_YES)) { _, _ -> onCancelConfirmed?.invoke(true) }
            .setNegativeButton(StringResolver.translate(context, R.string.NEXTGEN_NO), null)
            .create()
}
