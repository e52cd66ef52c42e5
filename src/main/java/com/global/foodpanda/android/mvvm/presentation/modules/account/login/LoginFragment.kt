/*
 * Runs the login screen: it inflates a layout with an optional CMS help page in a WebView, a
 * Facebook login button and a nested navigation host whose graph starts at email validation. View
 * models deliver help page and Facebook login results as LiveData, which handlers observe on the
 * view lifecycle. Login steps posted on the EventBus become navigation between the email
 * validation, authentication and registration destinations, or become account events. The EventBus
 * subscription is made in onResume and cleared in onPause, so responses are handled only while the
 * fragment is resumed and after onViewCreated has set navController.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.Navigation
import androidx.navigation.NavController
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.HelpPage
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.data.models.RxAccount
import com.global.foodpanda.android.mvvm.data.models.RxLogin.LoginStatus
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AccountEvent
import unnamed.AnalyticsEvents
import unnamed.AnalyticsLogger
import unnamed.DeeplinkStore
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.LocationResult
import unnamed.ResultStatus
import unnamed.LoginResponse
import unnamed.LoginTracker
import unnamed.PopBackEvent
import unnamed.Resource

@AndroidEntryPoint
class LoginFragment : Hilt_LoginFragment() {
    /**
     * Fragment-scoped view models, each created on first access and kept across configuration
     * changes for this fragment.
     */
    private val cmsViewModel by viewModels<CMSViewModel>()
    private val authViewModel by viewModels<AuthViewModel>()
    private val globalPrimeViewModel : GlobalPrimeViewModel by viewModels()

    /**
     * View references assigned in onViewCreated; the handlers reach them through safe calls, so an
     * unset reference makes a step do nothing.
     */
    private var webView: WebView? = null
    private var facebookLoginButton: FoodPandaTextView? = null
    private var orLoginLayout: LinearLayout? = null
    private var navController: NavController? = null

    /**
     * Holds the single EventBus subscription; it is cleared on pause and destroy and refilled on
     * each resume.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.new_checkout_login_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun observeViewModels() {
        // Observers bound to viewLifecycleOwner stop with the view, and a recreated view registers
        // fresh ones here.
        cmsViewModel.helpPage.observe(viewLifecycleOwner, ::handleHelpPage)
        authViewModel.facebookLoginResult.observe(viewLifecycleOwner, ::handleFacebookLogin)
    }

    /**
     * Content is rendered only when the status is SUCCESS and both the page and its content are
     * non-null; any status other than SUCCESS or LOADING is ignored.
     */
    private fun handleHelpPage(resource: Resource<*>) {
        when (resource.status) {
            ResultStatus.SUCCESS -> {
                (resource.data as HelpPage?)?.let {
                    it.content?.let { content ->
                        webView?.visibility = View.VISIBLE
                        webView?.settings?.defaultTextEncodingName = "utf-8"
                        webView?.settings?.javaScriptEnabled = true

                        // With null base and history URLs the HTML loads as inline data, and the
                        // charset is given in both the MIME type and the encoding argument.
                        webView?.loadDataWithBaseURL(
                            null,
                            content,
                            "text/html;charset=utf-8",
                            "utf-8",
                            null
                        )
                    }
                }
            }
            ResultStatus.LOADING -> {
                showLoading(false, 0)
            }
        }
    }

    /**
     * Both SUCCESS and FAILURE call onLoginComplete(true, 0) first; on success the user data is
     * passed on for checkout, tracking and analytics.
     */
    private fun handleFacebookLogin(result: LocationResult) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                onLoginComplete(true, 0)
                fetchCheckoutContinue("checkout", result.data as UserData?, true)
                LoginTracker.trackLogin(result.data as UserData?, "fb-login", true)
                AnalyticsLogger.getInstance().logEvent(AnalyticsEvents.facebookLogin())
            }
            ResultStatus.FAILURE -> {
                onLoginComplete(true, 0)
                val error = result.error
                // Only this exception type string shows the toast and records a failed login;
                // every failure, matched or not, still reaches resetUiFacebookLoginNotAllowed.
                if (error != null && error.exceptionType == "ApiSocialUnverifiedAccountException") {
                    Toast.makeText(
                        context,
                        getString(R.string.NEXTGEN_VALIDATE_FB_ACCOUNT),
                        Toast.LENGTH_SHORT
                    ).show()
                    LoginTracker.trackLogin(null, "fb-login", false)
                }

                resetUiFacebookLoginNotAllowed()
            }
            ResultStatus.LOADING -> {
                showLoading(true, 0)
            }
        }
    }

    override fun onDestroy() {
        // Clears the subscription a final time before the fragment is destroyed.
        disposables.clear()
        cmsViewModel.helpPage.removeObservers(this)
        authViewModel.facebookLoginResult.removeObservers(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Clearing here and subscribing again in onResume keeps exactly one LoginResponse listener
        // while resumed; without the clear, each resume would add one more, and a single event
        // would navigate several times.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        observeLoginStatus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The help page is requested only when the show_cms flag is true; a null context also
        // skips it.
        if (context?.resources?.getBoolean(R.bool.show_cms) == true) {
            cmsViewModel.loadHelpPage()
        }

        // Facebook login needs a configured app id and, when restricted, checkout's permission
        val enableFacebookLogin =
            ApiConfigurationViewModel.configuration?.let { apiConfig ->
                apiConfig.facebookId != null && (!DeeplinkStore.isFacebookLoginRestricted() || CheckoutViewModel.isFacebookLoginAllowed())
            } ?: false
        webView = view.findViewById<View>(R.id.authorization_cms) as WebView

        facebookLoginButton = view.findViewById<View>(R.id.loginFacebook) as FoodPandaTextView
        orLoginLayout = view.findViewById<View>(R.id.orLogin) as LinearLayout
        // Without a configured Facebook id, or when login is restricted and checkout disallows it,
        // both the button and its separator are hidden.
        if (!enableFacebookLogin) {
            facebookLoginButton?.visibility = View.GONE
            orLoginLayout?.visibility = View.GONE
        }

        val navHostFragment: View = view.findViewById(R.id.login_fragment_host)
        // The controller of the nested NavHost is found from its view, not from this fragment's
        // own navigation.
        navController = Navigation.findNavController(navHostFragment)

        navController?.let {
            val navGraph = it.graph
            // POP_FRAGMENT compares against this same destination id to tell when the nested stack
            // is at its start.
            navGraph.setStartDestination(R.id.emailValidationFragment)
        }

        observeViewModels()
    }

    /**
     * Maps each login status from the bus to a navigation step or an account event; events with a
     * null email in the navigation cases are dropped.
     */
    private fun observeLoginStatus() {
        val loginResponseSubscription = EventBus.listen(LoginResponse::class.java)
            .subscribe { loginResponse ->
                when(loginResponse.login.loginStatus) {
                    LoginStatus.USER_AUTHENTICATION -> {
                        loginResponse.login.email?.let { email ->
                            val args = bundleOf("email" to email)
                            // Comparing the label with the class simple name means a repeated
                            // USER_AUTHENTICATION event while AuthenticationFragment is shown does
                            // not navigate again.
                            if (navController?.currentDestination?.label != AuthenticationFragment::class.java.simpleName) {
                                navController?.navigate(
                                    R.id.action_emailValidationFragment_to_authenticationFragment,
                                    args
                                )
                            }
                        }
                    }
                    LoginStatus.REGISTRATION -> {
                        loginResponse.login.email?.let { email ->
                            val args = bundleOf("email" to email)
                            // Both checks run in turn: after the first navigate the current
                            // destination is registration, so the second check no longer matches
                            // and one event gives one navigation.
                            if (navController?.currentDestination?.label == AuthenticationFragment::class.java.simpleName) {
                                navController?.navigate(
                                    R.id.action_authenticationFragment_to_registrationFragment,
                                    args
                                )
                            }
                            if (navController?.currentDestination?.label == EmailValidationFragment::class.java.simpleName) {
                                navController?.navigate(
                                    R.id.action_emailValidationFragment_to_registrationFragment,
                                    args
                                )
                            }
                        }
                    }
                    LoginStatus.REGISTRATION_COMPLETED -> {
                        // Completion states are forwarded as AccountEvent objects, SMS here and
                        // OBSERVABLE below, for listeners outside this fragment.
                        EventBus.post(AccountEvent(RxAccount(RxAccount.AccountStatus.SMS)))
                    }
                    LoginStatus.LOGIN_COMPLETED -> {
                        // The prime view model is told about the login before the account event is
                        // posted.
                        globalPrimeViewModel.onUserLoggedIn()

                        EventBus.post(AccountEvent(RxAccount(RxAccount.AccountStatus.OBSERVABLE)))
                    }
                    LoginStatus.POP_FRAGMENT -> {
                        // At the email validation start destination the back step is handed to
                        // listeners of PopBackEvent; anywhere else the nested stack pops one
                        // destination.
                        if (navController?.currentDestination?.id == R.id.emailValidationFragment) {
                            EventBus.post(PopBackEvent())
                        }else{
                            navController?.popBackStack()
                        }
                    }
                }
            }
        // Added so that onPause and onDestroy can dispose it.
        disposables.add(loginResponseSubscription)
    }
}
