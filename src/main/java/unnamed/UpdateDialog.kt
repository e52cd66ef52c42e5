package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks the customer to update the app. Without a negative text the update is mandatory: the
 * dialog has only the update button and can't be cancelled.
 */
class UpdateDialog(
    private val title: String?,
    private val message: String?,
    private val positiveText: String?,
    private val negativeText: String?,
    private val onUpdate: () -> Unit
) : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        DialogGate.markUpdatePromptShown()
        isCancelable = negativeText != null
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onUpdate() }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { dialog, _ -> dialog.dismiss() }
        }
        return builder.create()
    }
}
