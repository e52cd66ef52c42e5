/*
 * Builds an AlertDialog around a plain e-mail field, sends a valid address to
 * AuthViewModel.forgotPassword and shows the outcome from forgotPasswordResult as a toast. The
 * dialog closes only when the server reports the e-mail as known. An unknown address or a failure
 * leaves it open for another try.
 */
package unnamed

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.jumiafood.android.R

/**
 * Asks for the e-mail (filled in with the one typed on the login screen) and has the server send
 * the password-reset mail to it.
 */
class ForgotPasswordDialogFragment(private val email: String = "") : BaseDialogFragment() {

    /**
     * Scoped to this fragment, so the view model and its result go away with the dialog.
     */
    private val authViewModel by viewModels<AuthViewModel>()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val emailField = EditText(context)
        emailField.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        emailField.setText(email)
        val dialog = AlertDialog.Builder(context)
            .setTitle(StringResolver.resolve(context, R.string.NEXTGEN_FORGOT_PASSWORD))
            .setView(emailField)
            .setPositiveButton(StringResolver.resolve(context, R.string.NEXTGEN_SEND), null)
            .setNegativeButton(StringResolver.resolve(context, R.string.NEXTGEN_CANCEL), null)
            .create()
        // The dialog stays open until the server has answered.
        dialog.setOnShowListener {
            // getButton returns null until the dialog is shown, so the listener is set here. It
            // replaces the default handler, which would dismiss the dialog on every click.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                val typed = emailField.text.toString().trim()
                // An invalid address only marks the field and sends no request.
                if (AppUtils.isValidEmail(typed)) {
                    authViewModel.forgotPassword(typed)
                } else {
                    emailField.error = StringResolver.resolve(context, R.string.NEXTGEN_ERROR_EMAIL_INVALID)
                }
            }
        }
        // Observed with the fragment as lifecycle owner. Statuses other than success and failure
        // fall to the empty branch.
        authViewModel.forgotPasswordResult.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    val message = if (result.data?.emailStatus == true) R.string.NEXTGEN_FORGOT_PASSWORD_SENT
                    else R.string.NEXTGEN_FORGOT_PASSWORD_UNKNOWN_EMAIL
                    Toast.makeText(context, StringResolver.resolve(context, message), Toast.LENGTH_LONG).show()
                    // dismissAllowingStateLoss lets the answer close the dialog even after the
                    // fragment's state has been saved.
                    if (result.data?.emailStatus == true) dismissAllowingStateLoss()
                }
                ResultStatus.FAILURE -> Toast.makeText(context, result.error?.message, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        return dialog
    }
}
