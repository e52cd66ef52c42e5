/*
 * Builds the side menu. Each row posts a MenuOptionEvent carrying its option on the EventBus, and
 * bindMenuItems decides which rows are visible from the login state and the API configuration.
 * Rows are bound when the view is created and again each time a LogoutVisibleEvent arrives. That
 * subscription is held in a CompositeDisposable, which is cleared when the view goes. A
 * user-not-found signal from AccountViewModel triggers the home activity's logout while a user is
 * still logged in, and each resume with a logged-in user calls refreshUser.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.global.foodpanda.android.mvvm.data.models.RxMenu
import com.global.foodpanda.android.mvvm.presentation.modules.home.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.jumiafood.android.R
import unnamed.AccountViewModel
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.LogoutVisibleEvent
import unnamed.MenuOptionEvent
import unnamed.TranslationProvider

class MenuFragment : Hilt_MenuFragment() {

    lateinit var clAccount: View
    lateinit var clAddress: View
    lateinit var clPayment: View
    lateinit var clPrime: View
    lateinit var clRAF: View
    lateinit var clSettings: View
    lateinit var clAirtime: View
    lateinit var clAbout: View

    lateinit var clChat: View

    lateinit var tvAccount: TextView

    /**
     * Cleared rather than disposed in onDestroyView and onDestroy, so the bag stays usable for the
     * subscription added by the next view.
     */
    private val disposables = CompositeDisposable()

    /**
     * Each handler only posts its option; the navigation happens wherever MenuOptionEvent is
     * handled. The view argument is not read.
     */
    fun onAccountClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.ACCOUNT)))

    fun onAddressClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.ADDRESS)))

    fun onPaymentClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.PAYMENT)))

    fun onPrimeClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.PRIME)))

    fun onRafClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.RAF)))

    fun onSettingsClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.SETTINGS)))

    fun onAirtimeClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.AIRTIME)))

    fun onAboutClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.ABOUT)))

    fun onChatClick(view: View) = EventBus.post(MenuOptionEvent(RxMenu(RxMenu.MenuOption.CHAT)))

    /**
     * Inflated without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every row must be found before bindMenuItems runs, since it writes to all of them.
        clAccount = view.findViewById(R.id.cl_account)
        tvAccount = view.findViewById(R.id.tv_account)
        clAddress = view.findViewById(R.id.cl_address)
        clPayment = view.findViewById(R.id.cl_payment)
        clPrime = view.findViewById(R.id.cl_prime)
        clRAF = view.findViewById(R.id.cl_raf)
        clSettings = view.findViewById(R.id.cl_settings)
        clAirtime = view.findViewById(R.id.cl_airtime)
        clAbout = view.findViewById(R.id.cl_about)
        clChat = view.findViewById(R.id.cl_chat)

        bindMenuItems()

        observeMenuState()
    }

    fun observeMenuState() {
        // Observed with the view's lifecycle owner so it stops with the view. A true value while
        // still logged in calls logoutConfirmed. Nothing happens if the user is already logged out
        // or the activity is not a HomeActivity.
        AccountViewModel.getUserNotFound().observe(viewLifecycleOwner) {
            if (it) {
                if (UserViewModel.isLoggedIn())
                    (activity as? HomeActivity)?.logoutConfirmed()
            }
        }
        // Rebind the menu whenever the event arrives
        val menuDisposable = EventBus.listen(LogoutVisibleEvent::class.java).subscribe {
            bindMenuItems()
        }
        // The subscription lives until onDestroyView, where the bag is cleared.
        disposables.add(menuDisposable)
    }

    fun bindMenuItems() {
        // Login state is read once per bind. When signed out, the address, prime, referral and
        // payment rows are hidden whatever the configuration says, and the account row reads log
        // in or register.
        val signedIn = UserViewModel.isLoggedIn()
        if (signedIn) {
            tvAccount.text = TranslationProvider.getTranslation(context, R.string.NEXTGEN_ACCOUNT)
        } else {
            tvAccount.text = TranslationProvider.getTranslation(context, R.string.NEXTGEN_LOG_IN_OR_REGISTER_SPACE)
        }

        val showRafLink = ApiConfigurationViewModel.getConfiguration().isRafEnabled

        val showPayLink = ApiConfigurationViewModel.getConfiguration().showPayLink

        clAddress.visibility = if (signedIn) View.VISIBLE else View.GONE
        // Prime needs both a signed-in user and isPrimeEnabled. For example, signed in with prime
        // disabled shows the address row but hides the prime row.
        clPrime.visibility = if (signedIn && UserViewModel.isPrimeEnabled()) View.VISIBLE else View.GONE

        clRAF.visibility = if (signedIn && showRafLink) View.VISIBLE else View.GONE
        // Chat and airtime are shown or hidden on every bind to match the current configuration.
        clChat.visibility = if (ApiConfigurationViewModel.isChatEnabled()) View.VISIBLE else View.GONE

        clAirtime.visibility = if (showPayLink) View.VISIBLE else View.GONE

        // Payment is shown only when one-click payment is active in the configuration and the user
        // is signed in.
        clPayment.visibility = if (ApiConfigurationViewModel.getConfiguration().oneClickPaymentActive && signedIn) View.VISIBLE else View.GONE

        // Setting listeners again on each rebind replaces the previous ones, so repeated binds
        // never stack handlers.
        clAccount.setOnClickListener { onAccountClick(it) }
        clAddress.setOnClickListener { onAddressClick(it) }
        clPayment.setOnClickListener { onPaymentClick(it) }
        clPrime.setOnClickListener { onPrimeClick(it) }
        clRAF.setOnClickListener { onRafClick(it) }
        clSettings.setOnClickListener { onSettingsClick(it) }
        clAirtime.setOnClickListener { onAirtimeClick(it) }
        clAbout.setOnClickListener { onAboutClick(it) }
        clChat.setOnClickListener { onChatClick(it) }
    }

    override fun onResume() {
        super.onResume()
        // Only logged-in users trigger a refresh; signed-out users skip the account call entirely.
        if (UserViewModel.isLoggedIn()) AccountViewModel.refreshUser()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes this view's user-not-found observers and clears the event subscription, so a
        // recreated view registers each of them once again.
        AccountViewModel.getUserNotFound().removeObservers(viewLifecycleOwner)
        disposables.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing again here covers any subscription still held after the last view; clear on an
        // empty bag does nothing.
        disposables.clear()
    }
}
