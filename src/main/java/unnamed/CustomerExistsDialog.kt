/*
 * Builds a plain AlertDialog with the translated message and an OK button whose null listener only
 * dismisses it; requireContext throws if this runs while the fragment is not attached.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.jumiafood.android.R

/**
 * Tells that an account with the entered e-mail already exists.
 */
class CustomerExistsDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        return AlertDialog.Builder(context)
            .setMessage(StringResolver.resolve(context, R.string.NEXTGEN_EMAIL_ALREADY_REGISTERED))
            .setPositiveButton(StringResolver.resolve(context, R.string.NEXTGEN_OK), null)
            .create()
    }
}
