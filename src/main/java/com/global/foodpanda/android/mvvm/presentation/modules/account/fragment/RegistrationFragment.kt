/*
 * Runs an account sign-up screen: it collects a user form, a password and the terms and newsletter
 * checkboxes, validates them and asks AuthViewModel to create the user. onViewCreated binds the
 * views and sets the terms block from the API configuration. It then wires the click listeners,
 * starts observing the view model and prefills the form, in that order. Results come back through
 * two LiveData streams. createUserDataResult drives the button animation and, on success, login,
 * analytics and an event-bus post. userDataStatus turns failures into toasts or per-field errors.
 * The nullable view fields are set in onViewCreated, so every handler reaches them through safe
 * calls.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.content.Intent
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.global.foodpanda.android.custom.views.CheckButton
import com.global.foodpanda.android.custom.views.CheckableImageView
import com.global.foodpanda.android.custom.views.FoodPandaEditText
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.custom.views.account.BaseAccountView
import com.global.foodpanda.android.custom.views.account.UserFormView
import com.global.foodpanda.android.data.models.CustomerError
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsConstants
import unnamed.ApiException2
import unnamed.AppPreferences
import unnamed.CustomerExistsDialog
import unnamed.EventBus
import unnamed.FieldValidator
import unnamed.FirebaseEventTracker
import unnamed.HelpNavigation
import unnamed.LoginState
import unnamed.LoginStateEvent
import unnamed.RegistrationFlags
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.StringResolver
import unnamed.VendorCache

/**
 * Registration screen backed by [AuthViewModel].
 */
@AndroidEntryPoint
class RegistrationFragment :
    Hilt_RegistrationFragment(){

    /**
     * Read once in onViewCreated from the current address and never refreshed. It may be null and
     * is passed as is to the newsletter subscription.
     */
    private var cityId: Int? = null
    private var userFormView: UserFormView? = null
    private var passwordField: FoodPandaEditText? = null
    private var termsCheckBox: CheckableImageView? = null
    private var newsletterCheckBox: CheckableImageView? = null
    private var registerButton: CheckButton? = null
    private var termsLinkView: FoodPandaTextView? = null
    private var noFbLoginHeader: FoodPandaTextView? = null
    private var hidePasswordView: View? = null
    private var showPasswordView: View? = null
    private var termsView: View? = null

    // AuthViewModel
    private val authViewModel: AuthViewModel by viewModels()

    /**
     * The simple class name. It is passed to loginUser as the screen identifier after a successful
     * registration.
     */
    val screenName: String
        get() = RegistrationFragment::class.java.simpleName

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_user_data, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        userFormView = view.findViewById(R.id.userDataFields)
        cityId = LocationFlowViewModel.getCurrentAddress()?.cityId
        passwordField = view.findViewById(R.id.editTextPassword)
        passwordField?.setShouldKeepSpaceForHintAlways(true)

        termsCheckBox = view.findViewById(R.id.checkBoxTermsAndConditions)
        termsView = view.findViewById(R.id.viewTermsAndConditions)
        val apiConfiguration = ApiConfigurationViewModel.getApiConfiguration()
        // With no API configuration, neither branch runs, so the terms block keeps its layout
        // visibility and the checkbox keeps its default state.
        apiConfiguration?.let {
            if (it.isShowTermsCheckbox) {
                termsView?.visibility = View.VISIBLE
                termsCheckBox?.isChecked = it.isAreTermsCheckedDefault
            } else {
                termsView?.visibility = View.GONE
            }
        }

        newsletterCheckBox = view.findViewById(R.id.checkBoxNewsletter)
        newsletterCheckBox?.setNeedsToBeChecked(false)
        // The newsletter box starts checked, so submitForm sends a subscription request unless the
        // user unchecks it.
        newsletterCheckBox?.isChecked = true

        termsLinkView = view.findViewById(R.id.buttonTermsAndConditions)
        termsLinkView?.setClickableText(R.string.NEXTGEN_I_HAVE_READ_CLICK)
        // Terms errors are written into the errorView inside termsView. The checkbox below routes
        // its errors through this link view.
        termsLinkView?.setErrorTextView(
            termsView?.findViewById<TextView>(R.id.errorView)
        )

        termsCheckBox?.setErrorHandler(termsLinkView)

        registerButton = view.findViewById(R.id.buttonRegister)

        noFbLoginHeader = view.findViewById(R.id.header_when_no_fb_login)
        noFbLoginHeader?.visibility = View.VISIBLE

        hidePasswordView = view.findViewById(R.id.hidePassword)
        showPasswordView = view.findViewById(R.id.showPassword)

        FirebaseEventTracker.getInstance().logScreenView(
            requireActivity(),
            AnalyticsConstants.createAccountPage
        )

        // The button is bound before listeners and observers exist, and reset runs only after the
        // form is prefilled.
        registerButton?.bindFragment(this, R.string.NEXTGEN_CREATE_ACCOUNT)

        setupClickListeners()
        observeViewModel()
        prefillForm()

        registerButton?.reset()
    }

    private fun setupClickListeners() {
        // The handler ignores the passed isChecked and reads the checkbox state again.
        termsCheckBox?.setOnCheckedChangeListener { view, isChecked ->
            onTermsCheckedChanged(view, isChecked)
        }

        registerButton?.setOnClickListener { view ->
            onRegisterClick(view)
        }

        termsLinkView?.setOnClickListener { view ->
            onTermsLinkClick(view)
        }

        showPasswordView?.setOnClickListener { view ->
            onShowPasswordClick(view)
        }

        hidePasswordView?.setOnClickListener { view ->
            onHidePasswordClick(view)
        }
    }

    private fun observeViewModel() {
        // Observe registration result
        authViewModel.createUserDataResult.observe(viewLifecycleOwner, Observer { result ->
            onRegistrationResult(result)
        })

        // Observe registration state (errors)
        authViewModel.userDataStatus.observe(viewLifecycleOwner, Observer { state ->
            onRegistrationError(state)
        })
    }

    private fun onRegisterClick(view: View) {
        submitForm()
    }

    private fun onTermsLinkClick(view: View) {
        // The help screen intent gets a boolean extra so it opens on the terms content.
        val termsNavigationIntent: Intent = HelpNavigation.goToHelp(activity)
        termsNavigationIntent.putExtra("terms-and-conditions", true)
        startActivity(termsNavigationIntent)
    }

    private fun onShowPasswordClick(view: View) {
        passwordField?.apply {
            transformationMethod = HideReturnsTransformationMethod.getInstance()
            // Moves the cursor back to the end of the text after the transformation change.
            setSelection(length())
            showPasswordView?.visibility = View.GONE
            // The two toggles swap, so only one of show and hide is visible after each click.
            hidePasswordView?.visibility = View.VISIBLE
        }
    }

    private fun onHidePasswordClick(view: View) {
        passwordField?.apply {
            transformationMethod = PasswordTransformationMethod.getInstance()
            setSelection(length())
            hidePasswordView?.visibility = View.GONE
            showPasswordView?.visibility = View.VISIBLE
        }
    }

    private fun onTermsCheckedChanged(view: View, isChecked: Boolean) {
        // Errors are applied only while the terms block is visible. When the configuration hides
        // it, toggling the box shows nothing.
        if (termsView?.visibility == View.VISIBLE) {
            termsCheckBox?.apply {
                if (this.isChecked) {
                    applyError(0) // Clear error
                } else {
                    applyError(R.string.NEXTGEN_ERROR_TERMS_AND_CONDITIONS_NOT_CHECKED)
                }
            }
        }
    }

    /**
     * Cart user data is filled first. The email from the arguments is restored afterwards, so it
     * takes effect last for the email field.
     */
    private fun prefillForm() {
        // Load user data from cart if available
        if (ShoppingCart.getInstance() != null &&
            ShoppingCart.getInstance()?.userData != null) {
            BaseAccountView.fillFieldValues(
                view as ViewGroup,
                ShoppingCart.getInstance()?.userData
            )
        }

        // Prefill the email passed in the arguments
        val savedValues = Bundle()
        arguments?.let { args ->
            val email = args.getString("email")
            if (email != null) {
                // The edit_email flag travels with the email in the bundle handed to
                // restoreFieldValues.
                savedValues.putBoolean("edit_email", true)
                savedValues.putString("email", email)
            }
        }
        // Runs even when no email argument exists, in which case the bundle is empty.
        BaseAccountView.restoreFieldValues(view as ViewGroup, savedValues)

        activity?.let {
            // The email field is enabled only while the fragment is attached to an activity.
            BaseAccountView.setFieldEnabled(view as ViewGroup, "email", true, it)
        }
    }

    private fun submitForm() {
        val passwordInput = passwordField
        // An invalid password stops submission before any other field is checked. A missing terms
        // checkbox also returns before the field validation.
        if (passwordInput != null && FieldValidator.isValid(passwordInput)) {
            val checkBox = termsCheckBox ?: return
            val termsAccepted = checkBox.isChecked()
            // The fields are validated even when the terms are not accepted
            val fieldsValid = BaseAccountView.validateAll(view as ViewGroup)
            // The account request and the newsletter request both go out on the same click. The
            // newsletter call does not wait for the registration result.
            if (termsAccepted && fieldsValid) {
                userFormView?.let { formView ->
                    authViewModel.createUser(
                        passwordInput.text.toString(),
                        formView.toJson(null)
                    )
                }

                if (newsletterCheckBox?.isChecked() == true) {
                    // The email is taken from the form values. If the form or its email value is
                    // missing, no subscription is sent.
                    userFormView?.getValues(null)?.let { values ->
                        val email = values["email"]
                        email?.let {
                            authViewModel.newsLetterSubscription(cityId, it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Only SUCCESS, FAILURE and LOADING are handled; any other status leaves the button as it is.
     */
    private fun onRegistrationResult(registrationResult: Resource<*>) {
        when (registrationResult.status) {
            ResultStatus.SUCCESS -> {
                registerButton?.reset()
                // Login uses the user data stored in AppPreferences rather than the resource
                // payload.
                loginUser(screenName, AppPreferences.userData, true)
                FirebaseEventTracker.getInstance()
                    .logShareEvent(AnalyticsConstants.normalSignUp)
                VendorCache.trackSignup(
                    AppPreferences.userData, "signup", true
                )
                // The completion event is posted after analytics and signup tracking, and the
                // registration flag is set last.
                EventBus.post(LoginStateEvent(LoginState(LoginState.LoginStatus.REGISTRATION_COMPLETED)))
                RegistrationFlags.setRegistrationCompleted(true)
            }

            ResultStatus.FAILURE -> {
                registerButton?.reset()
                VendorCache.trackSignup(null, "signup", false)
                // An existing customer is detected here by the error message text.
                // onRegistrationError matches the errorCode of ApiException2 instead.
                if (registrationResult.error?.message == "ApiCustomerAlreadyExistsException") {
                    showDialog(
                        CustomerExistsDialog(),
                        CustomerExistsDialog::class.java.simpleName,
                        childFragmentManager
                    )
                } else {
                    registrationResult.error?.let {
                        Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                    }
                }
            }

            ResultStatus.LOADING -> {
                // The button animates while loading and is reset on both SUCCESS and FAILURE.
                registerButton?.animateSteps()
            }

            else -> {}
        }
    }

    /**
     * Only FAILURE is handled. It resets the button and tracks a failed signup, as the FAILURE
     * branch of onRegistrationResult does, so a failure reported on both streams runs both.
     */
    private fun onRegistrationError(userDataState: Resource<*>) {
        when (userDataState.status) {
            ResultStatus.FAILURE -> {
                registerButton?.reset()
                VendorCache.trackSignup(null, "signup", false)
                // The code is null when the error is not an ApiException2, so such errors fall
                // through to the generic toast.
                val errorCode = (userDataState.error as? ApiException2)?.errorCode
                when (errorCode) {
                    "ApiCustomerAlreadyExistsException" -> {
                        val message = StringResolver.getInstance().resolve(
                            context, null, null,
                            R.string.NEXTGEN_EMAIL_ALREADY_REGISTERED
                        )
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show()
                    }

                    "ApiErrorList" -> {
                        // A list of customer errors is shown beside the matching form fields; a
                        // null list shows nothing.
                        val errors: ArrayList<CustomerError>? = userDataState.error?.errors
                        if (errors != null) {
                            BaseAccountView.showErrors(view as ViewGroup, errors)
                        }
                    }

                    else -> {
                        userDataState.error?.let {
                            Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }

            else -> {}
        }
    }

    override fun onDestroy() {
        // Remove observers
        authViewModel.createUserDataResult.removeObservers(this)
        super.onDestroy()
    }
}
