/*
 * Lets the user enter an email and asks AuthViewModel to validate it; the view model's authState
 * LiveData then drives the next button's loading state and any error message. onViewCreated looks
 * up the views first, then attaches listeners and both observers, since those steps use the
 * looked-up views. Login events from EventBus can reveal a social-login warning; that Rx
 * subscription lives in a CompositeDisposable that is cleared when the view goes away. Tapping
 * create account posts a registration event carrying the typed email.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.RxLogin
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import unnamed.ErrorMessages
import unnamed.EventBus
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.RxLoginEvent

@AndroidEntryPoint
class EmailValidationFragment : Hilt_EmailValidationFragment() {

    /**
     * These views stay null until onViewCreated, and every use goes through ?., so calls made
     * before then do nothing.
     */
    var createAccountView: FoodPandaTextView? = null
    var emailEditText: FoodPandaEditText? = null
    var nextStepButton: CheckButton? = null
    var facebookWarningView: View? = null
    private val disposables = CompositeDisposable()

    private val viewModel: AuthViewModel by viewModels()

    private fun onNextStepClicked(view: View?) {
        viewModel.validateEmail(emailEditText?.text.toString())
    }

    /**
     * LOADING starts the button spinner, and SUCCESS and FAILURE stop it. On failure, only the
     * error types "EmailInvalid" and "ApiError" show a message; any other type just stops the
     * spinner.
     */
    private fun onEmailValidationResult(resource: Resource<*>) {
        when (resource.status) {
            ResultStatus.SUCCESS -> nextStepButton?.stopLoading()
            ResultStatus.FAILURE -> {
                nextStepButton?.stopLoading()
                resource.error?.let { error ->
                    when (error.type()) {
                        "EmailInvalid" ->
                            ErrorMessages.showError(context, R.string.NEXTGEN_ERROR_EMAIL_INVALID)
                        "ApiError" ->
                            ErrorMessages.showApiError(context, error)
                    }
                }
            }
            ResultStatus.LOADING -> nextStepButton?.startLoading()
        }
    }

    private fun setupListeners() {
        nextStepButton?.setOnClickListener(this::onNextStepClicked)
        // In guest checkout the create-account link is hidden, so it gets no click listener.
        if (CheckoutViewModel.isGuestCheckout()) {
            createAccountView?.visibility = View.GONE
        } else {
            createAccountView?.setOnClickListener(this::onCreateAccountClicked)
        }
        emailEditText?.addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                return
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                return
            }

            override fun afterTextChanged(s: Editable) {
                // Keeps the button enabled only while the field holds text; deleting the last
                // character disables it again.
                nextStepButton?.isEnabled = s.toString().isNotEmpty()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.enter_email_checkout_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createAccountView = view.findViewById(R.id.create_account)
        emailEditText = view.findViewById(R.id.emailEditText)
        nextStepButton = view.findViewById(R.id.nextStepButton)
        facebookWarningView = view.findViewById(R.id.warning_facebook_account)
        emailEditText?.setShouldKeepSpaceForHintAlways(true)
        nextStepButton?.setup(this, R.string.NEXTGEN_NEXT_STEP)
        setupListeners()
        observeAuthState()
        observeLoginStatus()
    }

    private fun observeAuthState() {
        // Scoped to viewLifecycleOwner, so the observer is removed with the view and a recreated
        // view does not add a second one.
        viewModel.authState().observe(viewLifecycleOwner) {
            onEmailValidationResult(it)
        }
    }

    private fun observeLoginStatus() {
        val loginStatus: (RxLoginEvent) -> Unit = {
            when(it.login().loginStatus) {
                // Only SOCIAL_LOGIN changes the screen; every other status is ignored here.
                RxLogin.LoginStatus.SOCIAL_LOGIN -> facebookWarningView?.visibility = View.VISIBLE
                else -> Unit
            }
        }
        // Kept in disposables so onDestroyView can end the subscription.
        disposables.add(EventBus.listen(RxLoginEvent::class.java).subscribe(loginStatus))
    }

    override fun onDestroyView() {
        // clear() disposes the current subscriptions but leaves the container usable, so a
        // recreated view can subscribe again in observeLoginStatus.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        nextStepButton?.stopLoading()
        disposables.clear()
        // Removes loginState observers registered with the fragment itself as owner; authState was
        // observed through the view lifecycle instead.
        viewModel.loginState().removeObservers(this)
        super.onDestroy()
    }

    private fun onCreateAccountClicked(unused: View) {
        EventBus.post(RxLoginEvent(RxLogin(RxLogin.LoginStatus.REGISTRATION, emailEditText?.text.toString())))
    }
}
