/*
 * Hosts the payment steps of checkout in a nested navigation graph and moves between them from two
 * sources: LiveData results of the two view models and events received through EventBus. A
 * PaymentTypeEvent records the chosen method and then either starts a fetch on a view model, shows
 * a dialog or completes checkout; the matching LiveData observer navigates once that fetch
 * succeeds. The result observers post ScreenLock on success or failure and LoadingStopEvent while
 * loading. Event subscriptions are created in onViewCreated and collected in one
 * CompositeDisposable that onDestroyView clears, so they last only as long as the view.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment

import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.Navigation

import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R

import dagger.hilt.android.AndroidEntryPoint

import unnamed.AgreementListener
import unnamed.AppUtils
import unnamed.BackPressedEvent
import unnamed.CardsEvent
import unnamed.CheckoutCompletedEvent
import unnamed.CheckoutEvent
import unnamed.CodDialog
import unnamed.OpenPhoneNumbersEvent
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.LoadingStopEvent
import unnamed.PaymentTypeEvent
import unnamed.PromoType
import unnamed.ResultStatus
import unnamed.ScreenLock
import unnamed.StringResolver
import unnamed.ToolbarEvent
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable
/**
 * The fragment is also the AgreementListener: both agreement callbacks log the current method's
 * typeCode with a flag and then complete checkout.
 */
@AndroidEntryPoint
class PaymentsMainFragment :
    Hilt_PaymentsMainFragment(R.layout.fragment_main_payments),
    AgreementListener {

    /**
     * Assigned in onViewCreated from the navHostPayments view; every navigation and back step
     * below goes through it, so it must not be used before the view exists.
     */
    lateinit var navController: NavController

    lateinit var codDialog: CodDialog

    /**
     * Set by each PaymentTypeEvent; the agreement callbacks read it, so they need such an event to
     * have arrived first, or the lateinit read throws.
     */
    private lateinit var currentPaymentMethod: PaymentType

    private val paymentsViewModel by viewModels<PaymentsViewModel>()

    private val jumiaPayViewModel: JumiaPayViewModel by viewModels()

    /**
     * clear() disposes the held subscriptions but keeps the container usable, so a later
     * onViewCreated can add fresh ones.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navHostView = view.findViewById<View>(R.id.navHostPayments)
        // Looks up the controller owned by the nested host view, not the activity's.
        navController = Navigation.findNavController(navHostView)

        // Saved cards: open the card list, or the new card form when there are none
        paymentsViewModel.cardsState.observe(viewLifecycleOwner) { rx ->
            when (rx.status) {
                ResultStatus.SUCCESS -> {
                    // A null list navigates nowhere but still posts ScreenLock; for example zero
                    // cards opens the new card form, while two cards open the card list.
                    rx.data?.let { list ->
                        if (list.isEmpty()) {
                            navController.navigate(R.id.action_paymentsTabFragment_to_newCreditCardFragment)
                        } else {
                            navController.navigate(R.id.action_paymentsTabFragment_to_creditCardListFragment)
                        }
                    }
                    EventBus.post(ScreenLock())
                }
                ResultStatus.FAILURE -> {
                    EventBus.post(ScreenLock())
                }
                ResultStatus.LOADING -> {
                    EventBus.post(LoadingStopEvent())
                }
                else -> {
                }
            }
        }

        paymentsViewModel.providersState.observe(viewLifecycleOwner) { rx ->
            when (rx.status) {
                ResultStatus.SUCCESS -> {
                    rx.data?.let { data ->

                        data.mobileProviders?.let {
                            // Navigation happens only for a non-empty provider list, which is
                            // stored in the companion field pendingDpObjects before navigating, so
                            // it is already set when the destination is created.
                            if (!it.isNullOrEmpty()) {
                                PaymentsViewModel.pendingDpObjects = it
                                navController.navigate(R.id.action_paymentsTabFragment_to_providersListFragment)
                            }
                        }
                    }
                    EventBus.post(ScreenLock())
                }
                ResultStatus.FAILURE -> {
                    EventBus.post(ScreenLock())
                    // Unlike the cards observer, a failure here also shows the error message as a
                    // toast.
                    AppUtils.showToastKey(context, rx.error?.message)
                }
                ResultStatus.LOADING -> {
                    EventBus.post(LoadingStopEvent())
                }
                else -> {
                }
            }
        }

        jumiaPayViewModel.oneClickUrlResult.observe(viewLifecycleOwner) { rx ->
            when (rx.status) {
                ResultStatus.SUCCESS -> {
                    EventBus.post(ScreenLock())
                    val jpOneClickUrl = rx.data?.jPayOneClickUrl
                    // Only a non-empty URL goes on; launchJPayUrl wraps it in a CheckoutEvent,
                    // which the CheckoutEvent listener below turns into navigation.
                    if (jpOneClickUrl.isNullOrEmpty().not()) {
                        launchJPayUrl(jpOneClickUrl!!)
                    }
                }
                ResultStatus.FAILURE -> {
                    EventBus.post(ScreenLock())
                }
                ResultStatus.LOADING -> {
                    EventBus.post(LoadingStopEvent())
                }
                else -> {
                }
            }
        }

        // Starts the flow that matches the chosen payment method
        val paymentTypeDisposable: Disposable = EventBus.listen(PaymentTypeEvent::class.java).subscribe{
            currentPaymentMethod = it.paymentType

            // Order matters: an agreement method with no stored agreement id (-1) fetches the
            // one-click URL first, even if it would also count as a card or mobile method; once an
            // id is set, it falls through to the later checks.
            if (currentPaymentMethod.isAgreement && JumiaPayViewModel.agreementId == -1) {
                jumiaPayViewModel.getJPayOneClickUrl()
            } else if (currentPaymentMethod.isCardPayment()) {
                paymentsViewModel.getDirectPayCards()
            } else if (currentPaymentMethod.isMobilePayment()) {
                paymentsViewModel.getDirectPayMobileInfo()
            } else if (currentPaymentMethod.hasNeedForChange()) {
                // The dialog is shown only when the child manager holds no fragment tagged
                // CodDialog.TAG.
                if (childFragmentManager.findFragmentByTag(CodDialog.TAG) == null) {
                    codDialog = CodDialog.getInstance(currentPaymentMethod.isNeedForChangeRequired())
                    codDialog.show(
                        childFragmentManager,
                        codDialog.javaClass.simpleName
                    )
                }
            } else {
                // Any other method needs no extra step, so checkout completes at once.
                EventBus.post(CheckoutCompletedEvent())
            }
        }

        // Leaves checkout from the start destination, otherwise goes one step back
        val backPressedDisposable: Disposable = EventBus.listen(BackPressedEvent::class.java).subscribe{
            val destination = navController.currentDestination
            // At the graph's start destination there is nothing to pop, so back leaves checkout; a
            // null current destination takes the pop branch.
            if (destination != null && navController.graph.startDestinationId == destination.id) {
                EventBus.post(CheckoutCompletedEvent())
            } else {
                navController.popBackStack()
            }
        }

        val providerDisposable: Disposable = EventBus.listen(OpenPhoneNumbersEvent::class.java).subscribe{
            navController.navigate(R.id.action_providersListFragment_to_phoneNumbersListFragment)
        }

        val cardsDisposable: Disposable = EventBus.listen(CardsEvent::class.java).subscribe{
            val bundle = Bundle()
            // The cards screen always receives is_checkout set to true.
            bundle.putBoolean("is_checkout", true)
            navController.navigate(R.id.action_paymentsTabFragment_to_paymentCardsFragment, bundle)
        }

        val gotoJpayDisposable: Disposable = EventBus.listen(CheckoutEvent::class.java).subscribe{
            showAgreementTitle()
            val bundleIn = it.bundle
            // The event's own bundle is changed in place, so when it came from launchJPayUrl it
            // now carries url, type and is_checkout.
            bundleIn.putBoolean("is_checkout", true)

            val id = navController.currentDestination?.id
            // Nothing happens when already on the checkout screen, and only the two listed origins
            // have an action; from any other destination the event only changes the toolbar title.
            if (id != R.id.JPayFragmentCheckout) {
                if (id == R.id.paymentsTabFragment) {
                    navController.navigate(R.id.action_paymentsTabFragment_to_JPayFragmentCheckout, bundleIn)
                } else if (id == R.id.paymentCardsFragment) {
                    navController.navigate(R.id.action_paymentCardsFragment_to_JPayFragmentCheckout, bundleIn)
                }
            }
        }

        // All five event listeners are collected here so that disposables.clear() in onDestroyView
        // ends them together.
        disposables.add(cardsDisposable)
        disposables.add(gotoJpayDisposable)
        disposables.add(paymentTypeDisposable)
        disposables.add(backPressedDisposable)
        disposables.add(providerDisposable)
    }

    private fun launchJPayUrl(url: String) {
        // The type is always PromoType.CARDS; the CheckoutEvent listener in onViewCreated
        // navigates with this bundle.
        val bundle = bundleOf("url" to url, "type" to PromoType.CARDS)
        EventBus.post(CheckoutEvent(bundle))
    }

    /**
     * Agreement accepted: logs the method's typeCode with true, then completes checkout.
     */
    override fun enableAgreement() {
        FirebaseEventTracker.getInstance().logSearchWithFlag(
            currentPaymentMethod.typeCode,
            true
        )
        EventBus.post(CheckoutCompletedEvent())
    }

    /**
     * Agreement declined: same path as enableAgreement but logs false, so checkout still
     * completes.
     */
    override fun disableAgreement() {
        FirebaseEventTracker.getInstance().logSearchWithFlag(
            currentPaymentMethod.typeCode,
            false
        )
        EventBus.post(CheckoutCompletedEvent())
    }

    private fun showAgreementTitle() {
        val title = StringResolver.getString(context, R.string.NEXTGEN_AGREEMENT_TITLE)
        // The title goes to the toolbar through a ToolbarEvent, posted just before the checkout
        // navigation.
        val toolbarItem = ToolbarItem(title, false)
        EventBus.post(ToolbarEvent(toolbarItem))
    }

    override fun onDestroyView() {
        // Clearing before super ends the bus listeners while this view's navController is still
        // valid, so later events cannot navigate a host that is going away.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()

        paymentsViewModel.cardsState.removeObservers(this)
        jumiaPayViewModel.oneClickUrlResult.removeObservers(this)
        // If onDestroyView already ran, this second clear finds the container empty.
        disposables.clear()
    }
}
