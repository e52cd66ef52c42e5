/*
 * Runs a login screen: it binds the layout's views, wires clicks and the password field's editor
 * action to a login request, and observes three view-model streams that drive the button's loading
 * state, field errors and the session. Both the login button and the editor action pass the typed
 * email and password to `authViewModel.login`. A successful login result refreshes the wallet and
 * marks the user logged in. The wallet result stores the balance and calls `finishLoading`. A
 * successful user result saves the user, updates the session, stops the button's loading state and
 * posts a login-completed event.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.login

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.data.models.RxLogin
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsEvents
import unnamed.AnalyticsLogger
import unnamed.AuthState
import unnamed.EventBus
import unnamed.ForgotPasswordDialogFragment
import unnamed.LocationResult
import unnamed.ResultStatus
import unnamed.Resource
import unnamed.RxLoginEvent
import unnamed.UserSession

@AndroidEntryPoint
class AuthenticationFragment : Hilt_AuthenticationFragment() {

    /**
     * View references stay null until onViewCreated finds them, and every use goes through a safe
     * call, so touching them before the view exists does nothing.
     */
    private var emailEditText: FoodPandaEditText? = null
    private var passwordEditText: FoodPandaEditText? = null
    private var hidePasswordView: View? = null
    private var showPasswordView: View? = null
    private var logInButton: CheckButton? = null
    private var forgotPasswordView: FoodPandaTextView? = null

    /**
     * `viewModels()` scopes both view models to this fragment, so they outlive a recreated view
     * while the fragment lives.
     */
    private val authViewModel: AuthViewModel by viewModels()
    private val jumiaPayViewModel: JumiaPayViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.login_checkout_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracks the screen each time the view is created, not once per fragment.
        AnalyticsLogger.instance().trackScreen(requireActivity(), AnalyticsEvents.loginScreen())

        emailEditText = view.findViewById(R.id.emailEditText)
        passwordEditText = view.findViewById(R.id.editTextPassword)
        hidePasswordView = view.findViewById(R.id.hidePassword)
        showPasswordView = view.findViewById(R.id.showPassword)
        logInButton = view.findViewById(R.id.logIn)
        forgotPasswordView = view.findViewById(R.id.forgotPassword)

        emailEditText?.setShouldKeepSpaceForHintAlways(true)
        // Prefills the email only when the arguments carry an "email" string; otherwise the field
        // stays as inflated.
        arguments?.getString("email")?.let { emailEditText?.setText(it) }
        passwordEditText?.setShouldKeepSpaceForHintAlways(true)
        logInButton?.init(this, R.string.NEXTGEN_LOG_IN)

        // Listeners and observers are attached only after every view has been found, so their
        // lambdas see non-null fields.
        setUpListeners()
        observeViewModels()
    }

    private fun setUpListeners() {
        hidePasswordView?.setOnClickListener { hidePasswordText(it) }
        showPasswordView?.setOnClickListener { showPasswordText(it) }
        logInButton?.setOnClickListener { onLogInClicked(it) }
        passwordEditText?.setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
        forgotPasswordView?.setOnClickListener { onForgotPasswordClicked(it) }
    }

    private fun observeViewModels() {
        // Observing with `viewLifecycleOwner` drops these observers when the view is destroyed and
        // attaches fresh ones on the next onViewCreated, so they never stack up.
        authViewModel.loginResult.observe(viewLifecycleOwner) { onLoginResult(it) }
        jumiaPayViewModel.walletResult.observe(viewLifecycleOwner) { resource ->
            val (status, wallet) = resource
            // Only SUCCESS and FAILURE act here; any other status of the wallet stream is ignored.
            when (status) {
                ResultStatus.SUCCESS -> {
                    // The balance is set only when a wallet came back, but `finishLoading` runs on
                    // both success and failure.
                    wallet?.let { CheckoutViewModel.setBalance(it.balance) }
                    authViewModel.finishLoading()
                }
                ResultStatus.FAILURE -> authViewModel.finishLoading()
                else -> {}
            }
        }
        authViewModel.userResult.observe(viewLifecycleOwner) { onUserResult(it) }
    }

    /**
     * The observers use the view's lifecycle owner and go with the view; any held by the fragment
     * as owner are removed before `super.onDestroy()`.
     */
    override fun onDestroy() {
        authViewModel.loginResult.removeObservers(this)
        jumiaPayViewModel.walletResult.removeObservers(this)
        authViewModel.userResult.removeObservers(this)
        super.onDestroy()
    }

    /**
     * SUCCESS does not stop the button's loading state; it keeps loading until `onUserResult`
     * reports success or failure. FAILURE always stops loading first, then maps the error message
     * to field errors or a toast.
     */
    private fun onLoginResult(resource: Resource<*>) {
        when (resource.status) {
            ResultStatus.SUCCESS -> {
                jumiaPayViewModel.refreshWallet()
                AuthState.setLoggedIn(true)
            }
            ResultStatus.FAILURE -> {
                logInButton?.stopLoading()
                // Validation failures are reported through the error's message
                resource.error?.let { error ->
                    when (error.message) {
                        "EmailInvalid" -> emailEditText?.setCustomError(R.string.NEXTGEN_ERROR_EMAIL_INVALID)
                        "PasswordInvalid" -> passwordEditText?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
                        "EmailAndPasswordInvalid" -> {
                            // The combined case flags both fields at once.
                            emailEditText?.setCustomError(R.string.NEXTGEN_ERROR_EMAIL_INVALID)
                            passwordEditText?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
                        }
                        "ApiError" -> {
                            Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                            // An API error also clears the session user and the "checkout" source.
                            UserSession.updateUser(null, "login", false)
                            UserSession.clearSource("checkout")
                        }
                        else -> Toast.makeText(context, error.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // LOADING only starts the button's spinner; it is stopped later by a failure here or
            // by the user result.
            ResultStatus.LOADING -> logInButton?.startLoading()
            else -> {}
        }
    }

    private fun onUserResult(result: LocationResult<UserData>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                // Saves the user under this screen's tag before the session is updated, and the
                // completion event is posted last, after loading has stopped.
                saveUserData(getScreenTag(), result.data, false)
                UserSession.updateUser(result.data, "login", true)
                logInButton?.stopLoading()
                EventBus.post(RxLoginEvent(RxLogin(RxLogin.LoginStatus.LOGIN_COMPLETED)))
            }
            ResultStatus.FAILURE -> {
                result.error?.let { Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show() }
                logInButton?.stopLoading()
                // On failure the session user is cleared; the message is shown only when an error
                // object is present.
                UserSession.updateUser(null, "login", false)
            }
            ResultStatus.LOADING -> {
                logInButton?.startLoading()
            }
            else -> {}
        }
    }
    private fun onLogInClicked(@Suppress("UNUSED_PARAMETER") view: View) = submitLogin()
    /**
     * Any action id or key event submits. Returning false leaves the event unconsumed, so the
     * field's default handling still runs.
     */
    private fun onEditorAction(@Suppress("UNUSED_PARAMETER") view: TextView, @Suppress("UNUSED_PARAMETER") actionId: Int, @Suppress("UNUSED_PARAMETER") event: KeyEvent?): Boolean { submitLogin(); return false }

    private fun submitLogin() {
        // Sends the fields' text unchecked; validation errors come back through `loginResult` as
        // the messages handled above.
        authViewModel.login(emailEditText?.text.toString(), passwordEditText?.text.toString())
    }

    private fun hidePasswordText(@Suppress("UNUSED_PARAMETER") view: View) {
        passwordEditText?.apply {
            // Masks the password, then moves the cursor back to the end of the text; afterwards
            // only the show icon is visible.
            transformationMethod = PasswordTransformationMethod.getInstance()
            setSelection(length())
            hidePasswordView?.visibility = View.GONE
            showPasswordView?.visibility = View.VISIBLE
        }
    }

    private fun showPasswordText(@Suppress("UNUSED_PARAMETER") view: View) {
        passwordEditText?.apply {
            // Shows the password as plain text and swaps the icons the other way, so exactly one
            // of the two toggles is visible.
            transformationMethod = HideReturnsTransformationMethod.getInstance()
            setSelection(length())
            hidePasswordView?.visibility = View.VISIBLE
            showPasswordView?.visibility = View.GONE
        }
    }

    /**
     * The class's simple name serves as the tag passed to `saveUserData`.
     */
    fun getScreenTag(): String = AuthenticationFragment::class.java.simpleName

    private fun onForgotPasswordClicked(@Suppress("UNUSED_PARAMETER") view: View) {
        AnalyticsLogger.instance().trackEvent(AnalyticsEvents.forgotPassword())
        // The dialog starts with whatever is currently typed in the email field.
        val dialog = ForgotPasswordDialogFragment(emailEditText?.text.toString())
        // Uses `childFragmentManager`, so the dialog belongs to this fragment rather than to the
        // activity.
        showDialog(dialog, ForgotPasswordDialogFragment::class.java.simpleName, childFragmentManager)
    }
}
