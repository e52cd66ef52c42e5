package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks the customer to update the app. Without a negative text the update is mandatory: the
 * dialog has only the update button and can't be cancelled.
 */
class UpdateDialog() : DialogFragment() {

    /**
     * A callback can't be kept in the arguments, so a dialog the system recreates has none and
     * dismisses itself in onCreate; the home screen checks for an update again and shows a new one.
     */
    private var onUpdate: (() -> Unit)? = null

    constructor(title: String?, message: String?, positiveText: String?, negativeText: String?, onUpdate: () -> Unit) : this() {
        arguments = Bundle().apply {
            putString("title", title)
            putString("message", message)
            putString("positive_text", positiveText)
            putString("negative_text", negativeText)
        }
        this.onUpdate = onUpdate
    }

    private val title: String? get() = requireArguments().getString("title")
    private val message: String? get() = requireArguments().getString("message")
    private val positiveText: String? get() = requireArguments().getString("positive_text")
    private val negativeText: String? get() = requireArguments().getString("negative_text")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (onUpdate == null) dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        DialogGate.markUpdatePromptShown()
        isCancelable = negativeText != null
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveText) { _, _ -> onUpdate?.invoke() }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText) { dialog, _ -> dialog.dismiss() }
        }
        return builder.create()
    }
}
