/*
 * Builds the menu screen, showing or hiding rows by login state and API configuration, and turns
 * each row tap into a menu event. onViewCreated binds the views, calls refreshMenu once, then
 * subscribes to two sources that can change it: the userNotFound LiveData, which logs a logged-in
 * user out through HomeActivity, and SessionEvent on EventBus, which reruns refreshMenu. onResume
 * asks ConfigChangeObserver to refresh, but only for logged-in users. Both subscriptions are
 * dropped in onDestroyView, so a view created again later starts with one of each.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.isVisible

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.jumiafood.android.R

import dagger.hilt.android.AndroidEntryPoint

import unnamed.ConfigChangeObserver
import com.global.foodpanda.android.mvvm.data.models.RxMenu
import unnamed.EventBus
import unnamed.RxMenuEvent
import unnamed.SessionEvent
import unnamed.StringResolver
import io.reactivex.disposables.CompositeDisposable
/**
 * Each menu row only posts an RxMenuEvent with its entry type; whatever listens on EventBus acts on
 * it.
 */
@AndroidEntryPoint
class MenuFragment : Hilt_MenuFragment() {

    /**
     * All rows are bound in onViewCreated; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var clAccount: View
    lateinit var tvAccount: TextView
    lateinit var clAddress: View
    lateinit var clPayment: View
    lateinit var clPrime: View
    lateinit var clRAF: View
    lateinit var clSettings: View
    lateinit var clAirtime: View
    lateinit var clAbout: View
    lateinit var clChat: View
    /**
     * Holds the SessionEvent subscription; onDestroy and onDestroyView call clear() on it.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_menu, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(view) {
            clAccount = findViewById(R.id.cl_account)
            tvAccount = findViewById(R.id.tv_account)
            clAddress = findViewById(R.id.cl_address)
            clPayment = findViewById(R.id.cl_payment)
            clPrime = findViewById(R.id.cl_prime)
            clRAF = findViewById(R.id.cl_raf)
            clSettings = findViewById(R.id.cl_settings)
            clAirtime = findViewById(R.id.cl_airtime)
            clAbout = findViewById(R.id.cl_about)
            clChat = findViewById(R.id.cl_chat)
        }

        refreshMenu()
        subscribeEvents()
    }

    private fun subscribeEvents() {
        // Tied to the view's lifecycle; logout needs both a true flag and a logged-in user, and is
        // skipped if the host is not a HomeActivity.
        ConfigChangeObserver.userNotFound.observe(viewLifecycleOwner) { notFound ->
            if (notFound && UserViewModel.isLoggedIn()) {
                (activity as? HomeActivity)?.logOut()
            }
        }
        // Rebuild the menu whenever a session event is published
        disposables.add(EventBus.listen(SessionEvent::class.java).subscribe{
            refreshMenu()
        })
    }

    override fun onResume() {
        super.onResume()
        if(UserViewModel.isLoggedIn()){
            // Guests skip the configuration refresh.
            ConfigChangeObserver.refresh()
        }
    }

    private fun refreshMenu() {
        // Logged in: the account row shows the account label, Address is visible, Prime and RAF
        // follow their own flags. Guest: the login label, and all three rows hidden.
        if (UserViewModel.isLoggedIn()) {
            tvAccount.text = StringResolver.resolve(context, R.string.NEXTGEN_ACCOUNT)

            clAddress.visibility = View.VISIBLE
            clPrime.isVisible = UserViewModel.shouldShowPrimeLink()
            // RAF visibility comes from the API configuration, not from user data.
            clRAF.isVisible = ApiConfigurationViewModel.getApiConfigurationOrLoad().isRafEnabled
        } else {
            tvAccount.text = StringResolver.resolve(context, R.string.NEXTGEN_LOG_IN_OR_REGISTER_SPACE)

            clAddress.visibility = View.GONE
            clPrime.visibility = View.GONE
            clRAF.visibility = View.GONE
        }

        ApiConfigurationViewModel.getApiConfigurationOrLoad().let {
            // The configuration's showPayLink flag controls the Airtime row.
            val showAirtime = it.showPayLink

            // Chat and Airtime are shown or hidden on every refresh to match the current state.
            if (!ApiConfigurationViewModel.canUseSprinklrChat()) {
                clChat.visibility = View.GONE
            } else {
                clChat.visibility = View.VISIBLE
            }

            if (!showAirtime) {
                clAirtime.visibility = View.GONE
            } else {
                clAirtime.visibility = View.VISIBLE
            }

            // Needs both conditions; for example a guest with oneClickPaymentActive true still
            // gets the row hidden.
            val showPaymentMethod =
                ApiConfigurationViewModel.getApiConfigurationOrLoad().oneClickPaymentActive && UserViewModel.isLoggedIn()
            clPayment.isVisible = showPaymentMethod
        }

        with(clAccount) {
            // Listeners are set again on each refresh; setOnClickListener replaces the previous
            // one, so handlers do not pile up.
            setOnClickListener(::onAccountClick)
        }
        with(clAddress) {
            setOnClickListener(::onAddressClick)
        }
        with(clPayment) {
            setOnClickListener(::onPaymentClick)
        }
        with(clPrime) {
            setOnClickListener(::onPrimeClick)
        }
        with(clRAF) {
            setOnClickListener(::onRafClick)
        }
        with(clSettings) {
            setOnClickListener(::onSettingsClick)
        }
        with(clAirtime) {
            setOnClickListener(::onAirtimeClick)
        }
        with(clAbout) {
            setOnClickListener(::onAboutClick)
        }
        with(clChat) {
            setOnClickListener(::onChatClick)
        }
    }

    /**
     * Each handler ignores the tapped view; its menu option is fixed by which handler runs.
     */
    private fun onChatClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.CHAT)))
    }

    private fun onAccountClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.ACCOUNT)))
    }

    private fun onAddressClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.ADDRESS)))
    }

    private fun onPaymentClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.PAYMENT)))
    }

    private fun onPrimeClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.PRIME)))
    }

    private fun onRafClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.RAF)))
    }

    private fun onSettingsClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.SETTINGS)))
    }

    private fun onAirtimeClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.AIRTIME)))
    }

    private fun onAboutClick(unused: View) {
        EventBus.post(RxMenuEvent(RxMenu(RxMenu.MenuOption.ABOUT)))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing again here is harmless because clear on an already-empty CompositeDisposable
        // does nothing.
        disposables.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear, unlike dispose, leaves the CompositeDisposable usable, so a new view's
        // onViewCreated can add its subscription to it.
        disposables.clear()
        // Removes the userNotFound observer while viewLifecycleOwner is still available, before
        // the next view registers its own.
        ConfigChangeObserver.userNotFound.removeObservers(viewLifecycleOwner)
    }
}
