/*
 * Hosts the account screens (login, edit account and SMS verification) in a nested navigation
 * graph. It moves between them in response to AccountStatusEvent messages on the EventBus.
 * onViewCreated sets login as the graph's start destination and calls showSignedIn. showSignedIn
 * moves a signed-in user to edit account, and then to SMS when verification is needed or forced
 * and isMyJumiaEnabled is false. The bus subscription is made in onResume and cleared in onPause,
 * so events are handled only while the fragment is resumed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.global.foodpanda.android.custom.fragments.HomePageFragment
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R
import unnamed.AccountStatusEvent
import unnamed.AccountStatusHolder
import unnamed.AnalyticsEvents2
import unnamed.AppPreferences
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.LoginStateEvent
import unnamed.LoginState
import unnamed.RxSmsObserver
import unnamed.RxSms
import unnamed.ToolbarEvent
import unnamed.StringResolver

class AccountFragment(
    private val forceSMSVerification : Boolean = false,
    private val loginCompleted: Observer<Boolean>? = null
) : HomePageFragment() {
    private val views: MutableMap<Int, View> = mutableMapOf()
    /**
     * Holds the bus subscription. Clearing it in onPause keeps at most one subscription alive,
     * because onResume adds a new one each time.
     */
    private val disposables = CompositeDisposable()
    /**
     * This is set in onViewCreated, and every use of it goes through a safe call.
     */
    private var navController: NavController? = null

    private fun observeLoginState() {
        // Each navigation first compares the current destination's label with a fragment's simple
        // class name. An action is therefore fired only from the destination that owns it, and
        // this relies on the graph's labels matching those class names.
        disposables.add(EventBus.listen(AccountStatusEvent::class.java).subscribe { response ->
            when (response.statusHolder.accountStatus) {
                // Only edit account has an action back to login.
                AccountStatusHolder.AccountStatus.LOGIN -> if (navController?.currentDestination?.label == EditAccountFragment::class.java.simpleName) {
                    navController?.navigate(R.id.action_editAccountFragment_to_loginFragment)
                }

                // Without a caller to report to (the home's graph creates this screen), the
                // signed-in account is shown, as for a customer signed in on arrival.
                AccountStatusHolder.AccountStatus.OBSERVABLE -> if (loginCompleted != null) {
                    loginCompleted.onChanged(true)
                } else {
                    navController?.let { showSignedIn(it) }
                }

                AccountStatusHolder.AccountStatus.SMS -> if (navController?.currentDestination?.label == LoginFragment::class.java.simpleName) {
                    navController?.navigate(R.id.action_loginFragment_to_smsFragment)
                }

                // BACK_PRESSED is forwarded as a POP_FRAGMENT message to the screen that is shown:
                // login through LoginStateEvent and SMS through RxSmsObserver. Any other
                // destination ignores it.
                AccountStatusHolder.AccountStatus.BACK_PRESSED -> when (navController?.currentDestination?.label) {
                    LoginFragment::class.java.simpleName -> EventBus.post(LoginStateEvent(
                        LoginState(LoginState.LoginStatus.POP_FRAGMENT)
                    )
                    )

                    SMSFragment::class.java.simpleName -> EventBus.post(RxSmsObserver(
                        RxSms(RxSms.Type.POP_FRAGMENT)
                    )
                    )
                }
                else -> {}
            }
        })
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // No events are handled after this point; onResume subscribes again.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // onStart runs before onResume and sets the tag to default. This call then replaces it
        // with account_page while the fragment is resumed.
        AnalyticsEvents2.setPushTag("account_page")
        // Subscribing here, not in onCreate, pairs with the clear in onPause.
        observeLoginState()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsEvents2.setPushTag("default")
    }

    override fun onViewCreated(view: View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setToolbarTitle()
        val navigationFragment = view.findViewById<View>(R.id.account_fragment_host)
        val localNavController = Navigation.findNavController(navigationFragment)
        navController = localNavController
        val graph = localNavController.graph
        // Logged-out users start at login. showSignedIn moves logged-in users on, and SMS
        // verification comes after edit account.
        graph.setStartDestination(R.id.loginFragment)
        showSignedIn(localNavController)
    }

    private fun showSignedIn(localNavController: NavController) {
        // A user without an account does not move and stays on the start destination.
        if (AppPreferences.isAccountSet) {
            if (localNavController.currentDestination?.label == LoginFragment::class.java.simpleName) {
                localNavController.navigate(R.id.action_loginFragment_to_editAccountFragment)
            }
            // The SMS step is skipped whenever isMyJumiaEnabled is true, even if
            // forceSMSVerification is set.
            if (!ApiConfigurationViewModel.getConfiguration().isMyJumiaEnabled) {
                val userData = AppPreferences.getUserData()
                if ((userData != null && userData.isSmsVerificationNeeded()) || forceSMSVerification) {
                    // This check passes only when the navigation above reached edit account, or
                    // edit account was already current.
                    if (localNavController.currentDestination?.label == EditAccountFragment::class.java.simpleName) {
                        localNavController.navigate(R.id.action_editAccountFragment_to_smsFragment)
                    }
                }
            }
        }
    }

    private fun setToolbarTitle() {
        val text = StringResolver.getTranslation(context, R.string.NEXTGEN_ACCOUNT)
        val toolbarItem = ToolbarItem(text, true)
        EventBus.post(ToolbarEvent(toolbarItem))
    }

    fun clearViews() {
        views.clear()
    }

    override fun getTitle(context: Context?): String? {
        // The value of the string resource is used as the translation key.
        return StringResolver.getInstance().translate(context, null, getString(R.string.NEXTGEN_ACCOUNT))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The inflated layout must contain account_fragment_host, because onViewCreated finds the
        // NavController through it.
        return inflater.inflate(R.layout.fragment_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the views map when the fragment's view is torn down.
        clearViews()
    }
}
