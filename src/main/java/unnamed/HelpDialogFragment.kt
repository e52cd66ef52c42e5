/*
 * Builds the help alert with a title and an OK button that closes it, plus a button that opens the
 * support chat screen when the API configuration enables that chat. Each text goes through
 * StringResolver before it is shown.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R

/**
 * Help with a running order: the live chat with support, where the country offers it.
 */
class HelpDialogFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HelpDialogFragment = HelpDialogFragment()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val resolver = StringResolver.getInstance()
        val builder = AlertDialog.Builder(context)
            .setTitle(resolver.resolve(context, null, context.getString(R.string.NEXTGEN_HELP)))
            .setNegativeButton(resolver.resolve(context, null, context.getString(R.string.NEXTGEN_OK))) { _, _ -> dismiss() }
        // Checked each time the dialog is built, so with the chat off the dialog has only the OK
        // button.
        if (ApiConfigurationViewModel.getInstance().isSprinklrChatEnabled()) {
            // The chat button reuses the help string as its label.
            builder.setPositiveButton(resolver.resolve(context, null, context.getString(R.string.NEXTGEN_HELP))) { _, _ ->
                startActivity(Intent(context, SprinklrActivity::class.java))
            }
        }
        return builder.create()
    }
}
