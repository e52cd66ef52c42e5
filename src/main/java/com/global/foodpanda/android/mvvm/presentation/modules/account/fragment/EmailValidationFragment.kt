/*
 * Checks an entered email address with AuthViewModel and shows the result on screen. onViewCreated
 * binds the views, then sets up the listeners and starts two observers. One observes the view
 * model's emailDetailsResult LiveData and the other listens for LoginStateEvent posts on the
 * EventBus. A loading result animates the next-step button, success or failure resets it, and
 * failure can also show a toast. EventBus subscriptions are kept in a shared CompositeDisposable
 * that is cleared when the view is destroyed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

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
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.LoginState
import unnamed.LoginStateEvent
import unnamed.ResultStatus
import unnamed.EventBus
import io.reactivex.disposables.CompositeDisposable
import unnamed.showErrorToast
import unnamed.AppUtils.showToastResId

@AndroidEntryPoint
class EmailValidationFragment : Hilt_EmailValidationFragment() {

    /**
     * These view fields stay null until onViewCreated binds them, so every access uses a safe
     * call.
     */
    var createAccountView: FoodPandaTextView? = null
    var emailEditText: FoodPandaEditText? = null
    var nextStepButton: CheckButton? = null
    var facebookWarningView: View? = null
    /**
     * clear() is used rather than dispose(), so this same composite can take new subscriptions
     * when the view is recreated.
     */
    val disposables = CompositeDisposable()
    val authViewModel: AuthViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.enter_email_checkout_layout, container, false)

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        createAccountView = view.findViewById(R.id.create_account)
        emailEditText = view.findViewById(R.id.emailEditText)
        nextStepButton = view.findViewById(R.id.nextStepButton)
        facebookWarningView = view.findViewById(R.id.warning_facebook_account)
        emailEditText?.setShouldKeepSpaceForHintAlways(true)
        nextStepButton?.bindFragment(this, R.string.NEXTGEN_NEXT_STEP)

        // These calls must come after the findViewById calls above, because the listeners and
        // observers read those fields.
        setupListeners()
        observeAuthState()
        observeLoginEvents()
    }

    fun observeLoginEvents() {
        // Only SOCIAL_LOGIN shows the warning. Other statuses are ignored, including the
        // REGISTRATION event this fragment posts itself.
        val disposable = EventBus.listen(LoginStateEvent::class.java).subscribe{ response ->
            when (response.loginState.loginStatus) {
                // The entered email belongs to a social login account
                LoginState.LoginStatus.SOCIAL_LOGIN -> {
                    facebookWarningView?.visibility = View.VISIBLE
                }

                else -> {}
            }
        }
        // Kept in disposables until onDestroyView.
        disposables.add(disposable)
    }

    fun setupListeners() {
        nextStepButton?.setOnClickListener { authViewModel.checkEmail(emailEditText?.text.toString()) }

        // In the checkout flow the create-account link is hidden and never gets a click listener.
        if (CheckoutViewModel.isCheckoutFlow()) {
            createAccountView?.visibility = View.GONE
        } else {
            createAccountView?.setOnClickListener {
                // Sends the email typed so far with the REGISTRATION status, so the receiver gets
                // both the next step and the address.
                EventBus.post(
                    LoginStateEvent(
                        LoginState(
                            LoginState.LoginStatus.REGISTRATION, emailEditText?.text.toString()
                        )
                    )
                )
            }
        }

        // Enable the next step button only while an email is entered
        emailEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // For example, typing "a" enables the button and deleting it disables it again.
                // Whitespace-only text still counts as non-empty.
                nextStepButton?.isEnabled = s.toString().isNotEmpty()
            }
        })
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    fun observeAuthState() {
        // Tying the observer to viewLifecycleOwner removes it when the view is destroyed. Each
        // onViewCreated then adds a fresh one.
        authViewModel.emailDetailsResult.observe(viewLifecycleOwner) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    nextStepButton?.reset()
                }

                ResultStatus.FAILURE -> {
                    nextStepButton?.reset()
                    val errorModel = resource.error
                    errorModel?.let {
                        // Any status code other than these two only resets the button and shows no
                        // toast.
                        when (it.statusCode) {
                            "EmailInvalid" -> {
                                showToastResId(
                                    context, R.string.NEXTGEN_ERROR_EMAIL_INVALID
                                )
                            }

                            "ApiError" -> {
                                showErrorToast(context, errorModel)
                            }
                        }
                    }
                }

                ResultStatus.LOADING -> {
                    nextStepButton?.animateSteps()
                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        nextStepButton?.reset()
        disposables.clear()
        // Observers of oAuthResult that were registered with the fragment itself as owner are
        // detached here.
        authViewModel.oAuthResult.removeObservers(this)
        super.onDestroy()
    }
}
