/*
 * Runs a login screen that shows a help page from a content service in a WebView, optionally shows
 * a social-login row, and hosts a nested navigation graph that starts at email validation.
 * onViewCreated binds the views, hides the social row when it is unavailable, and then observes
 * the CMS and auth view models. Login results drive the loading callbacks, the login or logout,
 * and analytics. Between onResume and onPause it subscribes to LoginStateEvent on the EventBus and
 * moves the nested NavController between email validation, authentication and registration, or
 * posts account-status and back events.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.HelpPage
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CMSViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.jumiafood.android.R
import unnamed.AccountStatusHolder
import unnamed.AccountStatusEvent
import unnamed.AnalyticsConstants
import unnamed.AppPreferences
import unnamed.Resource
import unnamed.BackEvent
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.LoginState
import unnamed.LoginStateEvent
import unnamed.ResultStatus
import unnamed.VendorCache

class LoginFragment : Hilt_LoginFragment() {

    /**
     * These stay null until onViewCreated looks them up, which is why every later use goes through
     * ?. calls.
     */
    private var webView: WebView? = null
    private var facebookLoginView: FoodPandaTextView? = null
    private var orLoginLayout: LinearLayout? = null

    /**
     * Each view model is obtained with viewModels(), so it is scoped to this fragment.
     */
    private val authViewModel: AuthViewModel by viewModels()
    private val globalPrimeViewModel: GlobalPrimeViewModel by viewModels()
    private val cmsViewModel: CMSViewModel by viewModels()

    private var navController: NavController? = null
    /**
     * Holds the EventBus subscription. clear() disposes it but keeps the container usable, which
     * onResume relies on when it adds a fresh subscription after each onPause.
     */
    private val compositeDisposable = CompositeDisposable()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The help page is requested only when the show_cms resource flag is true. Otherwise no
        // CMS result arrives and the WebView is never filled.
        if (context?.resources?.getBoolean(R.bool.show_cms) == true)
            cmsViewModel.loadSpecificHelpPage()
        val apiConfig = ApiConfigurationViewModel.getApiConfiguration()
        // Example: if the config has a facebookId and an account is set outside guest checkout,
        // this gives false and the row is hidden. A null config also gives false.
        val isFacebookLinkAvailable = apiConfig != null && apiConfig.facebookId != null && (!AppPreferences.isAccountSet || CheckoutViewModel.isGuestCheckout())
        // These are unchecked casts, so the inflated layout must contain these ids with these view
        // types or the cast throws.
        webView = view.findViewById<View>(R.id.authorization_cms) as WebView
        facebookLoginView = view.findViewById<View>(R.id.loginFacebook) as FoodPandaTextView
        orLoginLayout = view.findViewById<View>(R.id.orLogin) as LinearLayout

        if (!isFacebookLinkAvailable) {
            facebookLoginView?.visibility = View.GONE
            orLoginLayout?.visibility = View.GONE
        }

        navController = Navigation.findNavController(view.findViewById(R.id.login_fragment_host))
        // The POP_FRAGMENT branch below treats this start destination as the first step of the
        // flow.
        navController?.graph?.setStartDestination(R.id.emailValidationFragment)
        observeViewModels()
    }

    private fun observeViewModels() {
        // Both observers are bound to the view lifecycle, so they stop when the view is destroyed.
        cmsViewModel.specificHelpPageLiveData.observe(viewLifecycleOwner) { handleHelpPage(it) }
        authViewModel.userDataResource.observe(viewLifecycleOwner) {
            handleLoginState(it)
        }
    }

    /**
     * LOADING passes false to onNetworkLoadingChanged. Any status other than LOADING or SUCCESS is
     * ignored, and a SUCCESS with null content also changes nothing.
     */
    private fun handleHelpPage(helpPageResult: Resource<HelpPage>) {
        when (helpPageResult.status) {
            ResultStatus.LOADING -> {
                onNetworkLoadingChanged(false, 0)
            }
            ResultStatus.SUCCESS -> {
                val helpPage = helpPageResult.data
                val html = helpPage?.content
                if (html != null) {
                    webView?.visibility = View.VISIBLE
                    webView?.settings?.defaultTextEncodingName = "utf-8"
                    webView?.settings?.javaScriptEnabled = true
                    // The HTML is loaded as a string with no base URL, and UTF-8 is declared in
                    // both the MIME type and the encoding argument so non-ASCII content decodes
                    // correctly.
                    webView?.loadDataWithBaseURL(null, html, "text/html;charset=utf-8", "utf-8", null)
                }

            }
            else -> {
            }
        }
    }

    /**
     * SUCCESS and FAILURE both call onLoadingCounterChanged(true, 0) before their own handling.
     * SUCCESS then logs the user in for "checkout" and records the login and a social sign-up
     * event.
     */
    private fun handleLoginState(loginResult: Resource<UserData>) {
        when (loginResult.status) {
            ResultStatus.LOADING -> {
                onNetworkLoadingChanged(true, 0)
            }
            ResultStatus.SUCCESS -> {
                onLoadingCounterChanged(true, 0)
                loginUser("checkout", loginResult.data, true)
                VendorCache.trackLogin(loginResult.data, "fb-login", true)
                FirebaseEventTracker.getInstance().logShareEvent(AnalyticsConstants.socialSignUp)
            }
            ResultStatus.FAILURE -> {
                onLoadingCounterChanged(true, 0)
                // Only the unverified-social-account status code shows a toast and records a
                // failed login. Any other error, or a null one, goes straight to logout().
                loginResult.error?.let { error ->
                    if (error.statusCode == "ApiSocialUnverifiedAccountException") {
                        Toast.makeText(context, getString(R.string.NEXTGEN_VALIDATE_FB_ACCOUNT), Toast.LENGTH_SHORT).show()
                        VendorCache.trackLogin(null, "fb-login", false)
                    }
                }
                logout()
            }
            else -> {
            }
        }
    }

    /**
     * This runs on every onResume. onPause clears the previous subscription, so only one listener
     * is active at a time.
     */
    private fun observeNavigationEvents() {
        val disposable = EventBus.listen(LoginStateEvent::class.java).subscribe {
            when (it.loginState.loginStatus) {
                LoginState.LoginStatus.USER_AUTHENTICATION -> {
                    it.loginState.email?.let { email ->
                        val bundle = bundleOf("email" to email)
                        // Labels are compared with class simple names, so the graph's destination
                        // labels must match them. The guard stops a second navigation when the
                        // screen is already on authentication.
                        if (navController?.currentDestination?.label != AuthenticationFragment::class.java.simpleName) {
                            navController?.navigate(R.id.action_emailValidationFragment_to_authenticationFragment, bundle)
                        }
                    }
                }
                LoginState.LoginStatus.REGISTRATION -> {
                    it.loginState.email?.let { email ->
                        val bundle = bundleOf("email" to email)
                        // The two checks run one after the other. After the first navigate, the
                        // current destination becomes registration, so the second check fails and
                        // at most one navigation happens.
                        if (navController?.currentDestination?.label == AuthenticationFragment::class.java.simpleName) {
                            navController?.navigate(R.id.action_authenticationFragment_to_registrationFragment, bundle)
                        }
                        if (navController?.currentDestination?.label == EmailValidationFragment::class.java.simpleName) {
                            navController?.navigate(R.id.action_emailValidationFragment_to_registrationFragment, bundle)
                        }
                    }
                }
                // LOGIN_COMPLETED refreshes customer info and then posts the OBSERVABLE status,
                // while REGISTRATION_COMPLETED posts the SMS status.
                LoginState.LoginStatus.LOGIN_COMPLETED -> {
                    globalPrimeViewModel.refreshCustomerInfo()
                    EventBus.post(AccountStatusEvent(AccountStatusHolder(AccountStatusHolder.AccountStatus.OBSERVABLE)))
                }
                LoginState.LoginStatus.REGISTRATION_COMPLETED -> EventBus.post(AccountStatusEvent(AccountStatusHolder(AccountStatusHolder.AccountStatus.SMS)))
                LoginState.LoginStatus.POP_FRAGMENT -> {
                    // On the first step there is nothing to pop here, so the back event goes to the host
                    if (navController?.currentDestination?.id == R.id.emailValidationFragment) {
                        EventBus.post(BackEvent())
                    } else {
                        navController?.popBackStack()
                    }
                }
                else -> {
                    // Do nothing
                }
            }
        }
        // Registering the subscription here lets onPause and onDestroy cancel it.
        compositeDisposable.add(disposable)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.new_checkout_login_layout, container, false)
    }

    override fun onDestroy() {
        // Disposes any subscription still held if the fragment is destroyed without a matching
        // onPause clear.
        compositeDisposable.clear()
        cmsViewModel.specificHelpPageLiveData.removeObservers(this)
        authViewModel.userDataResource.removeObservers(this)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Stops handling login-state events while the fragment is not in the foreground.
        compositeDisposable.clear()
    }

    override fun onResume() {
        super.onResume()
        observeNavigationEvents()
    }
}
