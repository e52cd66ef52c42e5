/*
 * Hosts the account flow's nested navigation graph (login, edit account, SMS) and moves between
 * its screens. On view creation it makes login the start destination and, for a logged-in user,
 * steps forward to edit account and possibly SMS. While the fragment is resumed, it listens on the
 * EventBus for AccountEvent and navigates according to the current destination. It also forwards
 * back presses as pop events to the login or SMS screen. Every navigation step checks the current
 * destination's label against a fragment's simple class name, so a step only happens from the
 * screen that has the matching action.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.global.foodpanda.android.custom.fragments.HomePageFragment
import com.global.foodpanda.android.mvvm.data.models.RxAccount
import com.global.foodpanda.android.mvvm.data.models.RxLogin
import com.global.foodpanda.android.mvvm.data.models.RxSMS
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.modules.account.login.LoginFragment
import com.global.foodpanda.android.mvvm.presentation.modules.account.sms.SMSFragment
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R
import unnamed.AccountEvent
import unnamed.AnalyticsTracker
import unnamed.DeeplinkStore
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.LoginEvent
import unnamed.SmsEvent
import unnamed.ToolbarEvent
import unnamed.TranslationProvider

class AccountFragment(
    private val forceSMSVerification: Boolean = false,
    private val loginCompleted: Observer<Boolean>? = null,
) : HomePageFragment() {
    /**
     * Null until onViewCreated runs, so every navigation call is null-safe and does nothing before
     * that point.
     */
    private var navController: NavController? = null
    private var viewCache = mutableMapOf<Int, View?>()

    /**
     * clear() disposes the held subscription but leaves the container usable, so onResume can add
     * a new one after onPause.
     */
    private val disposables = CompositeDisposable()

    private fun setupToolbar() {
        val title = TranslationProvider.getTranslation(context, R.string.NEXTGEN_ACCOUNT)
        EventBus.post(ToolbarEvent(ToolbarItem(title, true)))
    }

    override fun onDestroy() {
        // Clearing again here is harmless after onPause and disposes anything still held if pause
        // was skipped.
        disposables.clear()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Pairs with the subscription in onResume, so repeated pause/resume cycles never stack
        // listeners and events posted while paused are not handled.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        // onStart reports "default" first, so each start-then-resume sends two screen events in
        // that order.
        AnalyticsTracker.trackScreen("account_page")
        observeAccountStatus()
    }

    override fun onStart() {
        super.onStart()
        AnalyticsTracker.trackScreen("default")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        val accountFragmentHost = view.findViewById<View>(R.id.account_fragment_host)
        navController = Navigation.findNavController(accountFragmentHost)
        // Reset on every view creation, so a fresh view always begins at login before the
        // logged-in checks below move it on.
        navController?.graph?.setStartDestination(R.id.loginFragment)

        if (DeeplinkStore.isLoggedIn()) {
            // Compares the destination label with the simple class name; if the graph's label
            // differs, no navigation happens here.
            if (navController?.currentDestination?.label == LoginFragment::class.java.simpleName) {
                navController?.navigate(R.id.action_loginFragment_to_editAccountFragment)
            }

            // The SMS step is only considered when this configuration flag is false.
            if (!ApiConfigurationViewModel.getConfiguration().isMyJumiaEnabled) {
                val smsVerification = DeeplinkStore.getUserData()?.isSmsVerificationNeeded

                // smsVerification is Boolean?, so == true treats missing user data as false;
                // forceSMSVerification alone can still trigger the step.
                if (smsVerification == true || forceSMSVerification) {
                    // Relies on the navigate above having already moved to edit account. Example:
                    // a logged-in user on login who needs SMS goes login, then edit account, then
                    // SMS within this one call.
                    if (navController?.currentDestination?.label == EditAccountFragment::class.java.simpleName) {
                        navController?.navigate(R.id.action_editAccountFragment_to_smsFragment)
                    }
                }
            }
        }
    }

    /**
     * Subscribes to AccountEvent and maps each status to a navigation action or callback; called
     * from onResume and undone by disposables.clear() in onPause.
     */
    private fun observeAccountStatus() {
        disposables.add(EventBus.listen(AccountEvent::class.java).subscribe { response ->
            when (response.getAccount().accountStatus) {
                RxAccount.AccountStatus.LOGIN -> {
                    // Only edit account has an action back to login.
                    if (navController?.currentDestination?.label == EditAccountFragment::class.java.simpleName) {
                        navController?.navigate(R.id.action_editAccountFragment_to_loginFragment)
                    }
                }

                RxAccount.AccountStatus.SMS -> {
                    // Only login has a direct action to SMS; from any other screen this status is
                    // ignored.
                    if (navController?.currentDestination?.label == LoginFragment::class.java.simpleName) {
                        navController?.navigate(R.id.action_loginFragment_to_smsFragment)
                    }
                }

                // With no loginCompleted observer given to the constructor, this status does
                // nothing.
                RxAccount.AccountStatus.OBSERVABLE -> loginCompleted?.onChanged(true)
                RxAccount.AccountStatus.BACK_PRESSED -> {
                    // Back is handed to the visible child screen as its own pop event; edit
                    // account and other destinations ignore it.
                    when (navController?.currentDestination?.label) {
                        LoginFragment::class.java.simpleName -> EventBus.post(LoginEvent(RxLogin(RxLogin.LoginStatus.POP_FRAGMENT)))
                        SMSFragment::class.java.simpleName -> EventBus.post(SmsEvent(RxSMS(RxSMS.SMSStatus.POP_FRAGMENT)))
                        else -> {}
                    }
                }

                else -> {}
            }
        })
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The inflated layout must contain account_fragment_host, which onViewCreated looks up to
        // find the NavController.
        return inflater.inflate(R.layout.fragment_layout, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * Builds the title through translate on getString's result, a different call path from the
     * getTranslation call used for the toolbar.
     */
    override fun getScreenTitle(context: Context?): String? {
        return TranslationProvider.getInstance().translate(context, null, getString(R.string.NEXTGEN_ACCOUNT))
    }
}
