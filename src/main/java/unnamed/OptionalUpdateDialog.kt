/*
 * Builds the optional update prompt as an AlertDialog. It first records that the prompt was shown,
 * then reads the store link from the app_update Remote Config value. The positive button opens
 * that link in a viewing activity, or only closes the dialog when parsing yields no url. The
 * negative button simply dismisses it.
 */
package unnamed

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jumiafood.android.R

/**
 * The optional update prompt: update opens the store page from Remote Config's app_update,
 * "ask me later" closes it.
 */
class OptionalUpdateDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Runs on every creation of the dialog, including when the fragment is recreated, and
        // before Remote Config is read.
        DialogGate.markUpdatePromptShown()
        val context = requireContext()
        // Read once, when the dialog is built; null when parseAppUpdateInfo returns null or
        // carries no url.
        val url = AppUpdateParser.parseAppUpdateInfo(FirebaseRemoteConfig.getInstance().getString("app_update"))?.url
        return AlertDialog.Builder(context)
            .setTitle(StringResolver.translate(context, R.string.NEXTGEN_UPDATE_TITLE))
            .setMessage(StringResolver.translate(context, R.string.NEXTGEN_SHOULD_UPDATE_DESCRIPTION_ANDROID))
            .setPositiveButton(StringResolver.translate(context, R.string.NEXTGEN_UPDATE_CTA)) { _, _ ->
                if (url != null) startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
            .setNegativeButton(StringResolver.translate(context, R.string.NEXTGEN_RATE_APP_ASK_ME_LATER)) { dialog, _ ->
                dialog.dismiss()
            }
            .create()
    }
}
