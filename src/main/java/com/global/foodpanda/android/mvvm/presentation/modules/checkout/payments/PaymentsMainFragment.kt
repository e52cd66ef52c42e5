/*
 * Hosts a nested navigation graph for the checkout payment flow and steers it from two sources:
 * LiveData results from two view models and events from the shared EventBus. A CheckoutEvent picks
 * a branch by payment type, and that branch starts a fetch. Each fetch result then posts a loading
 * or overlay event and, on success, navigates inside the nested graph. A one-click URL result is
 * re-posted as a PaymentCardsEvent, which this same fragment consumes to reach the
 * JPayFragmentCheckout destination. The navigation and agreement handlers need navController and
 * currentPaymentMethod to be set first.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.payments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.data.models.JPayOneClickUrl
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.ProvidersList
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsLogger
import unnamed.CardsEvent
import unnamed.CheckoutEvent
import unnamed.CheckoutType
import unnamed.DismissEvent
import unnamed.EventBus
import unnamed.LoadingEvent
import unnamed.OverlayEvent
import unnamed.PaymentCardsEvent
import unnamed.PhoneNumbersEvent
import unnamed.PopBackEvent
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.ToolbarEvent
import unnamed.TranslationProvider
import unnamed.AgreementListener
import unnamed.CodDialogFragment
import unnamed.Toaster
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class PaymentsMainFragment : Hilt_PaymentsMainFragment(R.layout.fragment_main_payments), AgreementListener {

    private val paymentsViewModel by viewModels<PaymentsViewModel>()
    private val jumiaPayViewModel by viewModels<JumiaPayViewModel>()
    /**
     * Set from the nested host view in onViewCreated before any subscription is made, so every
     * navigation and back handler can use it.
     */
    lateinit var navController: NavController
    lateinit var codDialog: CodDialogFragment
    /**
     * Assigned only in handleCheckoutState. The agreement callbacks read it, so they fail if they
     * run before any CheckoutEvent has arrived.
     */
    private lateinit var currentPaymentMethod: PaymentType

    /**
     * clear() disposes the current subscriptions but keeps the container usable, so a recreated
     * view can add new ones.
     */
    private val disposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paymentsNavHost = view.findViewById<View>(R.id.navHostPayments)
        navController = Navigation.findNavController(paymentsNavHost)

        paymentsViewModel.savedCards.observe(viewLifecycleOwner) {
            handlePaymentsState(it)
        }

        paymentsViewModel.providers.observe(viewLifecycleOwner) {
            handleProvidersState(it)
        }

        jumiaPayViewModel.oneClickUrl.observe(viewLifecycleOwner) {
            handleOneClickUrlState(it)
        }

        // These subscriptions start after navController is assigned, because their handlers
        // navigate as soon as an event arrives.
        val checkoutStateDisposable = EventBus.listen(CheckoutEvent::class.java).subscribe { event -> handleCheckoutState(event) }
        val backEventDisposable = EventBus.listen(PopBackEvent::class.java).subscribe { event -> handleBackEvent(event) }
        val phoneNumbersDisposable = EventBus.listen(PhoneNumbersEvent::class.java).subscribe { event -> navigateToPhoneNumbers(event) }
        val cardsDisposable = EventBus.listen(CardsEvent::class.java).subscribe { event -> navigateToPaymentCards(event) }
        val checkoutNavigationDisposable =
            EventBus.listen(PaymentCardsEvent::class.java).subscribe { event -> navigateToCheckout(event) }

        // Every subscription is collected here so onDestroyView can release them together.
        disposables.add(cardsDisposable)
        disposables.add(checkoutNavigationDisposable)
        disposables.add(checkoutStateDisposable)
        disposables.add(backEventDisposable)
        disposables.add(phoneNumbersDisposable)
    }

    /**
     * On success, the size of the saved-card list picks the screen: 0 cards opens the new-card
     * form, while 2 cards opens the card list. Null data navigates nowhere. Both success and
     * failure post OverlayEvent, and other statuses are ignored.
     */
    private fun handlePaymentsState(state: Resource<out ArrayList<*>>) {
        when (state.status) {
            ResultStatus.SUCCESS -> {
                state.data?.also {
                    if (it.isEmpty()) navController.navigate(R.id.action_paymentsTabFragment_to_newCreditCardFragment)
                    else navController.navigate(R.id.action_paymentsTabFragment_to_creditCardListFragment)
                }
                EventBus.post(OverlayEvent())
            }

            ResultStatus.FAILURE -> {
                EventBus.post(OverlayEvent())
            }

            ResultStatus.LOADING -> {
                EventBus.post(LoadingEvent())
            }

            else -> {}
        }
    }
    /**
     * Providers are stored on the PaymentsViewModel companion before navigating, so the providers
     * list screen can read them. A null or empty list only posts the overlay event. Failure also
     * shows the error message as a toast.
     */
    private fun handleProvidersState(state: Resource<ProvidersList>) {
        when (state.status) {
            ResultStatus.SUCCESS -> {
                state.data?.mobileProviders?.takeIf { it.isNotEmpty() }?.also {
                    PaymentsViewModel.storeMobileProviders(it)
                    navController.navigate(R.id.action_paymentsTabFragment_to_providersListFragment)
                }
                EventBus.post(OverlayEvent())
            }

            ResultStatus.FAILURE -> {
                EventBus.post(OverlayEvent())
                Toaster.show(context, state.error?.message)
            }

            ResultStatus.LOADING -> {
                EventBus.post(LoadingEvent())
            }

            else -> {}
        }
    }

    /**
     * The overlay event is posted before launching checkout. A null or empty URL stops after that
     * event.
     */
    private fun handleOneClickUrlState(state: Resource<JPayOneClickUrl>) {
        when (state.status) {
            ResultStatus.SUCCESS -> {
                EventBus.post(OverlayEvent())
                state.data?.jPayOneClickUrl?.takeIf { it.isNotEmpty() }?.also {
                    launchJPayCheckout(it)
                }
            }
            ResultStatus.LOADING -> {
                EventBus.post(LoadingEvent())
            }

            ResultStatus.FAILURE -> {
                EventBus.post(OverlayEvent())
            }

            else -> Unit
        }
    }

    /**
     * At the nested graph's start destination, back posts DismissEvent so the whole payments flow
     * closes. Anywhere else, it pops one screen. A null current destination also pops.
     */
    private fun handleBackEvent(popBackEvent: PopBackEvent) {
        val destination = navController.currentDestination
        if (destination != null && navController.graph.startDestinationId == destination.id) EventBus.post(DismissEvent())
        else navController.popBackStack()
    }

    private fun navigateToPhoneNumbers(phoneNumbersEvent: PhoneNumbersEvent) {
        navController.navigate(R.id.action_providersListFragment_to_phoneNumbersListFragment)
    }

    override fun onDestroyView() {
        // Subscriptions are released before super, so no later bus event tries to navigate on a
        // destroyed view.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        paymentsViewModel.savedCards.removeObservers(this)
        jumiaPayViewModel.oneClickUrl.removeObservers(this)
        disposables.clear()
    }

    /**
     * The order of checks decides overlapping types. An agreement type asks for a one-click URL
     * only when agreementId equals -1. Otherwise it falls through to the card, mobile and change
     * checks. For example, an agreement card type with agreementId 42 goes to fetchSavedCards.
     */
    private fun handleCheckoutState(checkoutEvent: CheckoutEvent) {
        currentPaymentMethod = checkoutEvent.paymentType
        if (currentPaymentMethod.isAgreement && JumiaPayViewModel.agreementId == -1) {
            jumiaPayViewModel.requestOneClickUrl()
        } else if (currentPaymentMethod.isCardPayment) {
            paymentsViewModel.fetchSavedCards()
        } else if (currentPaymentMethod.isMobilePayment) {
            paymentsViewModel.fetchMobileProviders()
        } else if (currentPaymentMethod.hasNeedForChange()) {
            if (childFragmentManager.findFragmentByTag(CodDialogFragment.TAG) == null) {
                // The dialog receives whether change is required for the chosen type.
                codDialog = CodDialogFragment.getInstance(currentPaymentMethod.isNeedForChangeRequired)
                codDialog.show(childFragmentManager, codDialog.javaClass.simpleName)
            }
        } else {
            // Types that need no cards, providers, URL or change dialog simply close the payment
            // flow.
            EventBus.post(DismissEvent())
        }
    }

    /**
     * Handles both card-checkout events and re-posted one-click URLs. It sets the agreement
     * toolbar title and marks the event's own bundle as checkout. It navigates only from
     * paymentsTabFragment or paymentCardsFragment, and any other current destination does nothing.
     */
    private fun navigateToCheckout(paymentCardsEvent: PaymentCardsEvent) {
        showAgreementTitle()
        val bundle = paymentCardsEvent.bundle
        bundle.putBoolean("is_checkout", true)
        val destinationId = navController.currentDestination?.id
        // Compares this fragment's own id
        if (id != R.id.JPayFragmentCheckout) {
            when (destinationId) {
                R.id.paymentsTabFragment -> navController.navigate(R.id.action_paymentsTabFragment_to_JPayFragmentCheckout, bundle)
                R.id.paymentCardsFragment -> navController.navigate(R.id.action_paymentCardsFragment_to_JPayFragmentCheckout, bundle)
                else -> {
                }
            }
        }
    }

    /**
     * Navigates with the action that starts at paymentsTabFragment, passing a fresh bundle marked
     * as checkout.
     */
    private fun navigateToPaymentCards(cardsEvent: CardsEvent) {
        val bundle = Bundle()
        bundle.putBoolean("is_checkout", true)
        navController.navigate(R.id.action_paymentsTabFragment_to_paymentCardsFragment, bundle)
    }

    private fun showAgreementTitle() {
        val title = TranslationProvider.translate(context, R.string.NEXTGEN_AGREEMENT_TITLE)
        val toolbarItem = ToolbarItem(title, false)
        EventBus.post(ToolbarEvent(toolbarItem))
    }

    /**
     * Both agreement callbacks log consent against the current type code with the matching flag,
     * then close the flow.
     */
    override fun onAgreementChecked() {
        AnalyticsLogger.getInstance().trackAgreementConsent(currentPaymentMethod.typeCode, true)
        EventBus.post(DismissEvent())
    }

    override fun onAgreementUnchecked() {
        AnalyticsLogger.getInstance().trackAgreementConsent(currentPaymentMethod.typeCode, false)
        EventBus.post(DismissEvent())
    }

    /**
     * The URL and the CARDS type are wrapped in a PaymentCardsEvent, so one-click checkout reaches
     * navigateToCheckout on the same path as card events.
     */
    private fun launchJPayCheckout(url: String) {
        val extras = bundleOf(
            "url" to url,
            "type" to CheckoutType.CARDS
        )
        EventBus.post(PaymentCardsEvent(extras))
    }
}
