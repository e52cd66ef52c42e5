/*
 * Hosts the Prime membership flow in one container and swaps child fragments in it as login state,
 * event-bus messages and payment callbacks arrive. When the view is created it checks user data:
 * without it the login flow opens, otherwise the global prime screen or JumiaPrimeFragment is
 * added. Three event-bus subscriptions (back press, prime exit and payment) are held in one
 * CompositeDisposable and cleared with the view. Payment selection moves from the payment methods
 * list to the summary, or to the payment options and credit card screens. The chosen PaymentType
 * is stored on the application-wide selected prime plan, not on this fragment.
 */
package com.global.foodpanda.android.fragments.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.fragments.JumiaPrimeSummary;
import com.global.foodpanda.android.fragments.newcheckout.PaymentMethodsListFragment;
import com.global.foodpanda.android.fragments.payment.PaymentOptionsFragment;
import com.global.foodpanda.android.fragments.payment.newcreditcard.NewCreditCardFragment;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.JPayFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.prime.fragment.GlobalPrimeFragment;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import java.util.ArrayList;

import dagger.hilt.android.AndroidEntryPoint;
import unnamed.AnalyticsConstants;
import unnamed.BackPressedEvent;
import unnamed.ConfigChangeObserver;
import unnamed.FirebaseEventTracker;
import unnamed.NavigateUpEvent;
import unnamed.PaymentEvent;
import unnamed.PaymentSelectionListener;
import unnamed.PrimeExitEvent;
import unnamed.EventBus;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;
import unnamed.ToolbarTitleEvent;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;

@AndroidEntryPoint
public class JumiaPrimeMainFragment extends Hilt_JumiaPrimeMainFragment implements PaymentSelectionListener {

    /**
     * Collects the bus subscriptions made in onCreateView; clear() disposes them but keeps the
     * container usable, so a recreated view can add fresh subscriptions to it.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public ConfigChangeObserver loginViewModel;
    public GlobalPrimeViewModel primeViewModel;

    /**
     * Set to true when a PaymentEvent with a true value opens JPayFragment.
     */
    public Boolean isPaymentPending = false;

    /**
     * The child most recently added by the methods that assign it; the GlobalPrimeFragment and
     * JPayFragment paths leave it unchanged.
     */
    public Fragment currentFragment;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_container, container, false);

        // Scoped to this fragment through ViewModelProvider(this), so this login view model lives
        // as long as the fragment, not the activity.
        loginViewModel = new ViewModelProvider(this).get(ConfigChangeObserver.class);

        // Runs before primeViewModel is assigned; showPrimeScreen does not read it.
        showPrimeScreen();

        primeViewModel = new ViewModelProvider(this).get(GlobalPrimeViewModel.class);

        // The observer is bound to this fragment's view lifecycle, so LiveData drops it once the
        // view is destroyed.
        loginViewModel.getLoginState().observe(getViewLifecycleOwner(), this::onLoginChanged);

        // Each event type maps to one handler. The subscriptions start only after primeViewModel
        // is set, and shouldAnimateNavigation reads it when a back press or exit arrives.
        Disposable backPressedSubscription = EventBus.INSTANCE.listen(BackPressedEvent.class)
                .subscribe(this::onBackPressedEvent);

        Disposable primeExitSubscription = EventBus.INSTANCE.listen(PrimeExitEvent.class)
                .subscribe(this::onPrimeExitEvent);

        Disposable paymentSubscription = EventBus.INSTANCE.listen(PaymentEvent.class)
                .subscribe(this::onPaymentEvent);

        disposables.add(primeExitSubscription);
        disposables.add(backPressedSubscription);
        disposables.add(paymentSubscription);

        return view;
    }

    //region lifecycle

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the subscriptions made in onCreateView when the view goes away, so that after the
        // view is recreated each event is not handled twice.
        disposables.clear();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Logs the Prime page screen view each time the view is created, then announces the
        // toolbar title.
        FirebaseEventTracker.Companion.getInstance().logScreenView(getActivity(), AnalyticsConstants.Companion.getPrimePage());
        showToolbarTitle();
    }
    //endregion

    public final void showPrimeScreen() {
        // Without user data only the login flow is opened and no child is added.
        if (!UserViewModel.Companion.getUserDataState()) {
            loginViewModel.openLogin();
        } else {
            // Prime type 3 selects GlobalPrimeFragment. Any other value shows JumiaPrimeFragment
            // and records it in currentFragment.
            if (ApiConfigurationViewModel.Companion.getApiConfiguration().getPrimeType() == 3) {
                addFragment(R.id.fragmentContainer, new GlobalPrimeFragment(), false);
            } else {
                currentFragment = JumiaPrimeFragment.newInstance();
                addFragment(R.id.fragmentContainer, currentFragment, false);
            }
        }
    }

    @Override
    public void onPaymentMethodSelected(PaymentType paymentType) {
        // Both listener callbacks store the type before they switch screens. They differ only in
        // the next screen: the summary here, the payment options below.
        saveSelectedPaymentMethod(paymentType);
        showSummary();
    }

    @Override
    public void onShowPaymentOptions(PaymentType paymentType) {
        saveSelectedPaymentMethod(paymentType);
        showPaymentOptions();
    }

    public final void saveSelectedPaymentMethod(PaymentType paymentMethod) {
        // Held on the application companion's selected prime plan rather than on this fragment, so
        // replacing child fragments does not lose it.
        JumiaFoodApplication.Companion.getSelectedPrimePlan().setSelectedPaymentMethod(paymentMethod);
    }

    public final void showToolbarTitle() {
        String title = StringResolver.getStringById(getContext(), R.string.NEXTGEN_JUMIA_PRIME);
        ToolbarItem item = new ToolbarItem(title, true);
        // Posted as a ToolbarEvent on the Rx bus, not set on a toolbar directly.
        EventBus.INSTANCE.post(new ToolbarEvent(item));
    }

    private void onLoginChanged(Boolean isLoggedIn) {
        // The LiveData value is unboxed, so it must be non-null. True shows AccountFragment, whose
        // callback runs showPrimeScreen again; false re-runs showPrimeScreen, which checks the
        // user data state afresh.
        if (isLoggedIn) {
            currentFragment = new AccountFragment(false, this::onAccountLoginChanged);
            addFragment(R.id.fragmentContainer, currentFragment, false);
        } else {
            showPrimeScreen();
        }
    }

    private void onAccountLoginChanged(Boolean isLoggedIn) {
        showPrimeScreen();
    }


    private void onBackPressedEvent(BackPressedEvent event) throws Exception {
        // The Boolean result is ignored; shouldAnimateNavigation either pops a fragment or posts
        // NavigateUpEvent by itself.
        shouldAnimateNavigation();
    }

    private void onPrimeExitEvent(PrimeExitEvent event) throws Exception {
        // Inside a NavHostFragment an exit is handled like a back press; when the fragment is
        // hosted elsewhere, the global prime screen is added instead.
        if (getParentFragment() instanceof NavHostFragment) {
            shouldAnimateNavigation();
        } else {
            showGlobalPrime();

        }
    }

    private void onPaymentEvent(PaymentEvent event) throws Exception {
        // True marks a payment as pending and opens JPayFragment; false falls back to the global
        // prime screen.
        if (event.getValue()) {
            isPaymentPending = true;
            addFragment(R.id.fragmentContainer, new JPayFragment(), false);
        } else {
            //should show GlobalPrime
            showGlobalPrime();
        }
    }

    @Override
    public String getTitle(Context context) {
        String title = StringResolver.getInstance().getString(context, null, null, R.string.NEXTGEN_JUMIA_PRIME);
        // Inside CheckoutActivity the checkout title replaces the Prime title.
        if (getActivity() instanceof CheckoutActivity) {
            title = StringResolver.getInstance().getString(context, null, null, R.string.NEXTGEN_CHECKOUT);
        }
        return title;
    }

    @Override
    public boolean shouldAnimateNavigation() {
        // Under a NavHostFragment, a user without prime access leaves the whole flow through
        // NavigateUpEvent, and true is returned. With access, or when the fragment is hosted
        // elsewhere, the result comes from popLastFragment.
        if (getParentFragment() instanceof NavHostFragment) {
            if (!primeViewModel.hasPrimeAccess()) {
                EventBus.INSTANCE.post(new NavigateUpEvent());
                return true;
            }
            return popLastFragment();
        } else {
            return popLastFragment();
        }
    }

    @Override
    public void popAllBackStack() {
        super.popAllBackStack();
    }

    public void showGlobalPrime() {
        addFragment(R.id.fragmentContainer, new GlobalPrimeFragment(), false);
    }

    public void showCreditCardPayment() {
        currentFragment = NewCreditCardFragment.newInstance();
        // Same pattern as the summary, options and methods screens: the new child is recorded in
        // currentFragment, then added with a pair of class-name tags and the
        // slide-in-right/slide-out-left and slide-in-left/slide-out-right animation pairs.
        addFragmentWithAnimations(
                R.id.fragmentContainer,
                currentFragment,
                true,
                JumiaPrimeSummary.class.getSimpleName(),
                PaymentOptionsFragment.class.getSimpleName(),
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void showSummary() {
        currentFragment = JumiaPrimeSummary.newInstance();
        addFragmentWithAnimations(
                R.id.fragmentContainer,
                currentFragment,
                true,
                PaymentMethodsListFragment.class.getSimpleName(),
                JumiaPrimeSummary.class.getSimpleName(),
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void showPaymentOptions() {
        currentFragment = PaymentOptionsFragment.newInstance(true);
        addFragmentWithAnimations(
                R.id.fragmentContainer,
                currentFragment,
                true,
                PaymentMethodsListFragment.class.getSimpleName(),
                PaymentOptionsFragment.class.getSimpleName(),
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }

    public void showPaymentMethods(ArrayList<PaymentType> paymentMethods) {
        String title = StringResolver.getInstance().getString(
                getContext(),
                null,
                null,
                R.string.NEXTGEN_CHOOSE_PAYMENT_METHOD
        );
        // The title goes out on both the greenrobot bus, as ToolbarTitleEvent, and the Rx bus, as
        // ToolbarEvent, so listeners on either bus receive it.
        de.greenrobot.event.EventBus.getDefault().post(new ToolbarTitleEvent(true, title, ""));
        ToolbarItem item = new ToolbarItem(title, true);
        EventBus.INSTANCE.post(new ToolbarEvent(item));
        currentFragment = PaymentMethodsListFragment.newInstance(paymentMethods);

        // Opens the payment methods list from JumiaPrimeFragment. It is the first of the payment
        // steps that the PaymentSelectionListener callbacks above continue.
        addFragmentWithAnimations(
                R.id.fragmentContainer,
                currentFragment,
                true,
                JumiaPrimeFragment.class.getSimpleName(),
                PaymentMethodsListFragment.class.getSimpleName(),
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right);
    }
}
