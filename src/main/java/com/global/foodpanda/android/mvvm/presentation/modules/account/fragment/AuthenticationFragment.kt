/*
 * Runs the sign-in screen, in which the email and password are sent to AuthViewModel.login and the
 * result moves through three chained LiveData observers. A successful oAuthResult requests the
 * JumiaPay wallet balance. Any finished wallet result, whether it succeeded or failed, then
 * requests the user data. A successful userDataStatus logs the user in, stores the user in
 * VendorCache and posts a login-completed event. The login button is shared state across these
 * steps: it animates on each LOADING status and is reset whenever a step fails or the chain ends.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.jumiafood.android.R
import unnamed.Resource
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.ForgotPasswordDialogFragment
import unnamed.LoginStateEvent
import unnamed.LoginState
import unnamed.AnalyticsConstants
import unnamed.ResultStatus
import unnamed.VendorCache
import unnamed.WalletSession

class AuthenticationFragment : Hilt_AuthenticationFragment() {

    /**
     * These view fields are looked up in onViewCreated and are null until then, so every use goes
     * through a safe call.
     */
    private var emailField: FoodPandaEditText? = null
    private var passwordField: FoodPandaEditText? = null

    private var hidePasswordView: View? = null
    private var showPasswordView: View? = null
    private var loginButton: CheckButton? = null

    private var forgotPasswordView: FoodPandaTextView? = null

    val logTag: String
        get() = AuthenticationFragment::class.java.simpleName

    /**
     * Because it is created through viewModels(), the model is scoped to this fragment, and its
     * LiveData outlives view recreation while the fragment lives.
     */
    private val authViewModel: AuthViewModel by viewModels()

    val jumiaPayViewModel: JumiaPayViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return inflater.inflate(R.layout.login_checkout_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        FirebaseEventTracker.getInstance().logScreenView(
            requireActivity(),
            AnalyticsConstants.loginPage
        )

        emailField = view.findViewById(R.id.emailEditText)
        passwordField = view.findViewById(R.id.editTextPassword)

        hidePasswordView = view.findViewById(R.id.hidePassword)
        showPasswordView = view.findViewById(R.id.showPassword)
        loginButton = view.findViewById(R.id.logIn)
        forgotPasswordView = view.findViewById(R.id.forgotPassword)

        emailField?.setShouldKeepSpaceForHintAlways(true)
        // The email field is prefilled only when the caller passed an "email" argument; otherwise
        // it stays empty.
        arguments?.getString("email")?.let { emailField?.setText(it) }
        passwordField?.setShouldKeepSpaceForHintAlways(true)
        loginButton?.bindFragment(this, R.string.NEXTGEN_LOG_IN)

        // Listeners and observers are attached only after every view has been looked up, because
        // both read the fields above.
        setupListeners()
        observeViewModels()
    }

    override fun onDestroy() {
        // Any observers registered with the fragment itself as owner are detached here; the view
        // observers end with the view lifecycle.
        authViewModel.oAuthResult.removeObservers(this)
        jumiaPayViewModel.walletResult.removeObservers(this)
        authViewModel.userDataStatus.removeObservers(this)
        super.onDestroy()
    }

    private fun observeViewModels() {
        // Handle auth result to trigger JumiaPay wallet load
        authViewModel.oAuthResult.observe(viewLifecycleOwner) { authResult ->
            onAuthResult(authResult)
        }

        // Handle the loaded wallet
        jumiaPayViewModel.walletResult.observe(viewLifecycleOwner) { walletResource ->
            val (status, wallet) = walletResource
            // SUCCESS and FAILURE both go on to getUserData, so a wallet error never stops the
            // login; a failure only skips the balance update. Every other status is ignored.
            when (status) {
                ResultStatus.SUCCESS -> {
                    // If the wallet is null on success, no balance is set.
                    wallet?.let { CheckoutViewModel.setWalletBalance(it.balance) }
                    authViewModel.getUserData()
                }
                ResultStatus.FAILURE -> {
                    authViewModel.getUserData()
                }
                else -> {}
            }
        }

        // Handle login result
        authViewModel.userDataStatus.observe(viewLifecycleOwner) { loginResult ->
            onLoginResult(loginResult)
        }
    }

    /**
     * This is the first link of the chain. SUCCESS starts the wallet load, FAILURE turns the error
     * message into field errors, and LOADING animates the button.
     */
    private fun onAuthResult(authResult: Resource<*>) {
        when (authResult.status) {
            ResultStatus.SUCCESS -> {
                jumiaPayViewModel.loadWalletBalance()
                // The flag is set right after the wallet load is requested, before any wallet
                // result has arrived.
                WalletSession.isRefreshed = true
            }
            ResultStatus.FAILURE -> {
                // The button is reset before anything else, so the user can retry. A failure with
                // a null error does nothing beyond this reset.
                loginButton?.reset()
                // The message is matched as a plain string key. For example,
                // "EmailAndPasswordInvalid" marks both fields, and any message that does not match
                // is toasted as it is.
                authResult.error?.let { e ->
                    when (e.message) {
                        "EmailInvalid" -> {
                            emailField?.setCustomError(R.string.NEXTGEN_ERROR_EMAIL_INVALID)
                        }
                        "PasswordInvalid" -> {
                            passwordField?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
                        }
                        "EmailAndPasswordInvalid" -> {
                            emailField?.setCustomError(R.string.NEXTGEN_ERROR_EMAIL_INVALID)
                            passwordField?.setCustomError(R.string.NEXTGEN_ERROR_PASSWORD_INVALID)
                        }
                        "ApiError" -> {
                            // For "ApiError", the toast shows the key text itself. The cached user
                            // is then set to null with a false flag, and the "checkout" cache is
                            // cleared.
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                            VendorCache.updateUser(null, "login", false)
                            VendorCache.clearCache("checkout")
                        }
                        else -> {
                            Toast.makeText(context, e.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            ResultStatus.LOADING -> {
                loginButton?.animateSteps()
            }
            else -> {}
        }
    }

    /**
     * This is the last link of the chain, and it receives the result of the getUserData calls made
     * in the wallet observer.
     */
    private fun onLoginResult(loginResult: Resource<*>) {
        when (loginResult.status) {
            ResultStatus.SUCCESS -> {
                // On success data must be a non-null UserData, or this cast throws.
                loginUser(logTag, loginResult.data as UserData, false)
                VendorCache.updateUser(loginResult.data as UserData, "login", true)
                loginButton?.reset()
                // The event is posted last, after the user has been stored and the button reset.
                EventBus.post(LoginStateEvent(LoginState(LoginState.LoginStatus.LOGIN_COMPLETED)))
            }
            ResultStatus.FAILURE -> {
                // A failure with a null error shows no toast, but it still resets the button and
                // clears the cached user.
                loginResult.error?.let {
                    Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                }
                loginButton?.reset()
                VendorCache.updateUser(null, "login", false)
            }
            ResultStatus.LOADING -> {
                loginButton?.animateSteps()
            }
            else -> {}
        }
    }

    private fun setupListeners() {
        // hidePassword
        hidePasswordView?.setOnClickListener {
            // Each toggle swaps the transformation method and then moves the cursor to the end of
            // the text, so typing continues after the last character.
            passwordField?.apply {
                transformationMethod = PasswordTransformationMethod.getInstance()
                setSelection(length())
                hidePasswordView?.visibility = View.GONE
                showPasswordView?.visibility = View.VISIBLE
            }
        }

        // showPassword
        showPasswordView?.setOnClickListener {
            passwordField?.apply {
                // HideReturnsTransformationMethod shows the characters in clear text. The two
                // toggles keep exactly one eye icon visible at a time.
                transformationMethod = HideReturnsTransformationMethod.getInstance()
                setSelection(length())
                hidePasswordView?.visibility = View.VISIBLE
                showPasswordView?.visibility = View.GONE
            }
        }

        // login button
        loginButton?.setOnClickListener {
            submitLogin()
        }

        // password editor
        passwordField?.setOnEditorActionListener { _, _, _ ->
            submitLogin()
            false
        }

        // forgot password
        forgotPasswordView?.setOnClickListener {
            FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.loginForgotPass)
            val email = emailField?.text.toString()
            val forgotPasswordDialog = ForgotPasswordDialogFragment(email)
            // The dialog is shown on the child fragment manager, tagged with its class name, and
            // given the current email text.
            showDialog(
                forgotPasswordDialog,
                ForgotPasswordDialogFragment::class.java.simpleName,
                childFragmentManager
            )
        }
    }

    /**
     * No checks are made here. Field errors reach the user only through the oAuthResult observer,
     * and each call starts the whole observer chain again.
     */
    private fun submitLogin() {
        val email = emailField?.text.toString()
        val password = passwordField?.text.toString()
        authViewModel.login(email, password)
    }
}
