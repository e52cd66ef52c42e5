/*
 * Dialog fragment that collects the current, new and confirmation passwords, checks them locally,
 * and passes the old and new values to AccountViewModel.changePassword. onViewCreated looks up the
 * views, wires OK, Cancel and the Done key on the confirmation field to submitPasswordChange, and
 * starts observing changePasswordResult. The result handler shows a success toast and dismisses
 * the dialog, or toasts the error message on failure. The view fields are nullable because they
 * are set only in onViewCreated. The observer uses the fragment itself as lifecycle owner, and
 * onDestroy removes it.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.viewModels

import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AccountViewModel
import com.jumiafood.android.R

/**
 * Change Password Dialog
 *
 */
class ChangePasswordDialog : BaseDialogFragment() {

    /**
     * The viewModels delegate scopes the ViewModel to this fragment, so it is shared by submission
     * and observation.
     */
    private val accountViewModel by viewModels<AccountViewModel>()
    private var currentPasswordField: FoodPandaEditText? = null
    private var newPasswordField: FoodPandaEditText? = null
    private var confirmPasswordField: FoodPandaEditText? = null
    private var okButton: FoodPandaTextView? = null
    private var cancelButton: FoodPandaTextView? = null

    // Creates a custom dialog instance.
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The title is removed here because Window.requestFeature has to be called before the
        // dialog's content is set.
        val dialog = super.onCreateDialog(savedInstanceState)
        // Removes the dialog's title bar.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onDestroy() {
        // Drops the observer that observeViewModel registered with this fragment as owner.
        accountViewModel.changePasswordResult.removeObservers(this)
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Full width, height wraps the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The transparent background is inset by 32 pixels on every side, leaving a visible margin
        // around the full-width window.
        dialog?.window?.setBackgroundDrawable(InsetDrawable(ColorDrawable(Color.TRANSPARENT), 32))
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the DialogFragment attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_fragment_change_password, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        currentPasswordField = view.findViewById(R.id.editTextCurrentPassword)
        newPasswordField = view.findViewById(R.id.editTextPassword)
        confirmPasswordField = view.findViewById(R.id.editTextConfirmPassword)
        okButton = view.findViewById(R.id.buttonOk)
        cancelButton = view.findViewById(R.id.buttonCancel)
        currentPasswordField?.setShouldKeepSpaceForHintAlways(true)
        newPasswordField?.setShouldKeepSpaceForHintAlways(true)
        confirmPasswordField?.setShouldKeepSpaceForHintAlways(true)
        bindClickListeners()
        observeViewModel()
        // Focuses the current-password field and opens the keyboard so typing can start at once.
        currentPasswordField?.requestFocus()
        AppUtils.showKeyboard(activity, currentPasswordField)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun onOkClicked(view: View) {
        submitPasswordChange()
    }

    private fun onCancelClicked(view: View) {
        dismiss()
    }

    /**
     * Only IME_ACTION_DONE submits. Returning false leaves the action unconsumed, so the system's
     * default handling still runs.
     */
    private fun onEditorAction(view: TextView, i: Int, keyEvent: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_DONE) {
            submitPasswordChange()
        }
        return false
    }

    private fun submitPasswordChange() {
        if (validateInputs()) {
            // Reached only after validateInputs has passed, so none of the three fields is empty
            // here.
            val oldPassword = currentPasswordField?.text.toString()
            val newPassword = newPasswordField?.text.toString()
            accountViewModel.changePassword(oldPassword, newPassword)
        }
    }

    private fun validateInputs(): Boolean {
        // The checks never return early, so every failing field gets an error. Later errors on the
        // same field come after earlier ones. For example, with new "abcdef12" and an empty
        // confirmation, the confirmation field gets the length error, then the mismatch error, and
        // last the mandatory-field error.
        var result = true
        if (!AppUtils.isMinimumLengthMet(currentPasswordField?.text.toString())) {
            currentPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
            result = false
        }
        if (!AppUtils.isMinimumLengthMet(newPasswordField?.text.toString())) {
            newPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
            result = false
        }
        if (!AppUtils.isMinimumLengthMet(confirmPasswordField?.text.toString())) {
            confirmPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
            result = false
        }
        // Two empty fields compare equal, so they get no mismatch error; the emptiness checks
        // below catch them instead.
        if (newPasswordField?.text.toString() != confirmPasswordField?.text.toString()) {
            confirmPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORDS_DONT_MATCH)
            result = false
        }
        if (currentPasswordField?.text.isNullOrEmpty()) {
            currentPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_FIELD_MANDATORY)
            result = false
        }
        if (newPasswordField?.text.isNullOrEmpty()) {
            newPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_FIELD_MANDATORY)
            result = false
        }
        if (confirmPasswordField?.text.isNullOrEmpty()) {
            confirmPasswordField?.setCustomError(R.string.NEXTGEN_ERROR_FIELD_MANDATORY)
            result = false
        }
        return result
    }

    private fun bindClickListeners() {
        okButton?.setOnClickListener(this::onOkClicked)
        cancelButton?.setOnClickListener(this::onCancelClicked)
        confirmPasswordField?.setOnEditorActionListener(this::onEditorAction)
    }

    private fun observeViewModel() {
        // The owner is the fragment, not its view lifecycle, so the observer lives until
        // onDestroy.
        accountViewModel.changePasswordResult.observe(this) { this.onPasswordChangeResult(it) }
    }

    private fun onPasswordChangeResult(resource: Resource<*>) {
        // Any status other than SUCCESS or FAILURE is ignored.
        when (resource.status) {
            ResultStatus.SUCCESS -> {
                // password is changed successfully
                // display success message, dismiss the dialog
                AppUtils.showToastResId(activity, R.string.NEXTGEN_PASSWORD_CHANGED)
                // dismissAllowingStateLoss avoids the exception dismiss() throws if the result
                // arrives after the state has been saved.
                dismissAllowingStateLoss()
                FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.moreAccountChangePass)
            }
            ResultStatus.FAILURE -> {
                val fail = resource.error
                // A failure without an error object shows no toast.
                if (fail != null)
                    Toast.makeText(context, fail.message, Toast.LENGTH_SHORT).show()
            }
            else -> {}
        }
    }
}
