/*
 * Base class for the app's fragments. Fragment transactions go through a SafeTransactionsHandler
 * that is told to start deferring on save, stop and detach, and to run pending operations on
 * resume. Visibility records are kept in a local VisibilityStack and relayed to a ParentCallback,
 * either the parent fragment or the activity. A child fragment requested before this fragment's
 * view has a parent container is held in the pending fields and shown from onViewCreated. The
 * greenrobot EventBus registration spans view creation to view destruction. The login and logout
 * helpers reset app-wide singletons and then announce a SessionChangedEvent.
 */
package com.global.foodpanda.android.custom.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AnimRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.account.UserData;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.google.android.gms.maps.SupportMapFragment;
import com.jumiafood.android.R;

import java.util.ArrayList;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ConfigChangeObserver;
import unnamed.FirebaseEventTracker;
import unnamed.GuestLoginEvent;
import unnamed.LoadingListener;
import unnamed.LoginSuccessEvent;
import unnamed.ParentCallback;
import unnamed.RefreshEvent;
import unnamed.SafeTransactionsHandler;
import unnamed.SessionChangedEvent;
import unnamed.StringResolver;
import unnamed.VendorCache;
import unnamed.VisibilityStack;
import unnamed.EventBus;

public abstract class FoodpandaFragment extends Hilt_FoodpandaFragment implements ParentCallback {
    public static String TAG = FoodpandaFragment.class.getSimpleName();
    @NonNull
    public VisibilityStack visibilityStack = new VisibilityStack();
    public FragmentListener fragmentListener;
    @Nullable
    public ParentCallback parentCallback;
    /**
     * A single pending slot. A second request made before the view has a container replaces the
     * first.
     */
    @Nullable
    public Fragment pendingFragment;
    @NonNull
    public SafeTransactionsHandler transactionHelper = new SafeTransactionsHandler(this);
    public boolean pendingAddToBackStack;
    @Nullable
    public String pendingTag;
    /**
     * The id of the ViewGroup holding this fragment's view. 0 means not yet known.
     */
    public int containerId;

    @Override
    public void onVisibilityRecorded(boolean visibility, int shadowLevel) {
        // The record is stored locally first and then forwarded, so every ancestor keeps its own
        // copy.
        visibilityStack.record(visibility, shadowLevel);
        if (parentCallback != null) {
            parentCallback.onVisibilityRecorded(visibility, shadowLevel);
        }
    }

    /**
     * Empty greenrobot handler. Every subclass thus has at least one onEvent method when it
     * registers in onViewCreated.
     */
    public void onEvent(RefreshEvent event) {

    }

    public void loginUser(String jsonStringData, @Nullable UserData userData, boolean isGuest) {
        // This must be read before saveUserData overwrites the stored user.
        boolean isFreshLogin = AppPreferences.INSTANCE.getUserData() == null;
        AppPreferences.INSTANCE.saveUserData(userData);
        // The user is cached only on the first login; later logins and null data only update
        // preferences.
        if (isFreshLogin && userData != null) {
            VendorCache.cacheUser(userData, jsonStringData, false);
        }
        CheckoutViewModel.Companion.setPendingFlag(false);
        de.greenrobot.event.EventBus.getDefault().post(new SessionChangedEvent());
        // SessionChangedEvent goes on the greenrobot bus, and the login or guest event goes on the
        // app's own bus.
        if (!isGuest)
            EventBus.INSTANCE.post(new LoginSuccessEvent());
        else
            EventBus.INSTANCE.post(new GuestLoginEvent());
    }

    public int getParentContainerId(@Nullable View v) {
        // Returns 0 for a null or unparented view. The cast assumes the parent is a ViewGroup. A
        // parent without an id yields View.NO_ID, which is -1, so showFragmentWhenReady treats it
        // as having no container.
        return v != null && v.getParent() != null ? ((ViewGroup) v.getParent()).getId() : 0;
    }

    @Nullable
    public Fragment getInnerFragment() {
        Fragment currentFragment = null;
        // Returns null before the fragment is added or when R.id.innerFragment holds no child.
        if (isAdded()) currentFragment = getChildFragmentManager().findFragmentById(R.id.innerFragment);
        return currentFragment;
    }

    public void openDeepLink(String deepLink) {
        final Context context = JumiaFoodApplication.Companion.getAppContext();
        StringResolver resolver = StringResolver.getInstance();
        // The deep link is resolved through StringResolver and shown as a toast.
        AppUtils.showToast(context, resolver.resolve(context, null, deepLink));
    }

    public void logout() {
        // Each piece of session state is cleared before SessionChangedEvent is posted last, so
        // listeners see the logged-out state.
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (shoppingCart != null) shoppingCart.setUserData(null);
        CheckoutViewModel.Companion.clearCheckoutState();
        AppPreferences.INSTANCE.logout();
        AppPreferences.INSTANCE.clear();
        LocationFlowViewModel.Companion.clearAddresses();
        JumiaPayViewModel.Companion.reset();
        ConfigChangeObserver.instance.reset();
        AppPreferences.INSTANCE.setEvents(new ArrayList<>());
        de.greenrobot.event.EventBus.getDefault().post(new SessionChangedEvent());
    }

    public boolean popLastFragment() {
        boolean backstackHandled = false;
        // popBackStackImmediate runs synchronously. A false return with an empty stack lets the
        // caller handle back itself.
        if (transactionHelper.getActiveManager().getBackStackEntryCount() > 0) {
            transactionHelper.getActiveManager().popBackStackImmediate();
            backstackHandled = true;
        }
        return backstackHandled;
    }

    public void popAllBackStack() {
        // A null name with POP_BACK_STACK_INCLUSIVE clears the whole stack, asynchronously.
        transactionHelper.getActiveManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    public void addFragment(int containerId, Fragment fragment, boolean addToBackStack) {
        addFragmentWithTag(containerId, fragment, addToBackStack, null);
    }

    public void addFragmentWithTag(int containerId, Fragment fragment, boolean addToBackStack, String tag) {
        transactionHelper.addFragment(containerId, fragment, addToBackStack, tag);
    }

    public void addFragmentWithAnimations(int containerId, Fragment fragment, boolean addToBackStack, String name, String tag, @AnimRes int in, @AnimRes int out, @AnimRes int popIn, @AnimRes int popOut) {
        transactionHelper.addFragmentWithAnimations(containerId, fragment, addToBackStack, name, tag, in, out, popIn, popOut);
    }

    public void addFragmentToContainer(int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        // Nothing happens while the fragment is unattached. Despite its name, this method replaces
        // the container's content. The listener is told once the request is made.
        if (getFragmentManager() != null) {
            transactionHelper.replaceFragment(containerId, fragment, tag, addToBackStack, false);
            if (fragmentListener != null)
                fragmentListener.onChildFragmentAdded(this, fragment);
        }
    }

    public void showFragmentWhenReady(Fragment fragment, String tag, boolean addToBackStack) {
        // For example, with containerId 0 and no view yet, the lookup gives 0, so the request is
        // stored as pending. A parent with id 42 shows the fragment at once.
        if (containerId == 0 /* no id */) containerId = getParentContainerId(getView());
        if (containerId > 0)
            addFragmentToContainer(containerId, fragment, tag, addToBackStack);
        else {
            pendingFragment = fragment;
            pendingTag = tag;
            pendingAddToBackStack = addToBackStack;
        }
    }

    public void showDialog(@NonNull DialogFragment dialog, String tag, FragmentManager manager) {
        // The dialog is skipped while there is no activity or the activity is finishing.
        if (getActivity() != null && !getActivity().isFinishing())
            transactionHelper.showDialogSafely(dialog, tag, manager);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go on to the child in R.id.innerFragment, the same slot that
        // startActivityForResult forwards through.
        if (isAdded() && !isDetached()) {
            final Fragment fragment = getInnerFragment();
            if (fragment != null) fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FirebaseEventTracker.Companion.getInstance().setCrashKey("LAST_FRAGMENT_ATTACHED", this.getClass().getSimpleName());
        // A parent fragment that is a ParentCallback takes the visibility records, else the
        // activity when it is one. Without a parent or activity FragmentListener the cast below
        // throws ClassCastException.
        if (getParentFragment() instanceof ParentCallback)
            parentCallback = (ParentCallback) getParentFragment();
        else if (getActivity() instanceof ParentCallback)
            parentCallback = (ParentCallback) getActivity();

        if (getParentFragment() instanceof FragmentListener)
            fragmentListener = (FragmentListener) getParentFragment();
        else
            fragmentListener = (FragmentListener) getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the registration in onViewCreated.
        if (de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here on, transactions are not run directly on this fragment's managers.
        transactionHelper.startDeferring();

        // Forward the remaining recorded visibility states to the parent before detaching
        if (this.visibilityStack.size() > 0) {
            // The loop ends only once record leaves the stack empty.
            while (this.visibilityStack.size() > 0) {
                boolean visible = this.visibilityStack.topCount() > 0;
                int level = this.visibilityStack.top();
                if (parentCallback != null) parentCallback.onVisibilityRecorded(visible, this.visibilityStack.top());
                this.visibilityStack.record(visible, level);
            }
        }

        // Cleared only after the flush above, which still needs the parent.
        parentCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        FirebaseEventTracker.Companion.getInstance().setCrashKey("LAST_FRAGMENT_RESUMED", this.getClass().getSimpleName());
        // Transactions deferred while the fragment was stopped or saved run here.
        transactionHelper.executePendingOperations();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Deferral must start before super saves state, since a commit after that point would
        // throw.
        transactionHelper.startDeferring();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
        transactionHelper.startDeferring();
        // The keyboard is left alone when the first child fragment is exactly of class SupportMapFragment;
        // subclasses do not count.
        boolean isMapFragmentOnTop = !getChildFragmentManager().getFragments().isEmpty()
                && getChildFragmentManager().getFragments().get(0) != null
                && getChildFragmentManager().getFragments().get(0).getClass() == SupportMapFragment.class;
        // The keyboard is hidden only while there is an activity and a view whose window token can
        // be used.
        if (getActivity() != null && getView() != null && !isMapFragmentOnTop) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FirebaseEventTracker.Companion.getInstance().setCrashKey("LAST_FRAGMENT_VIEW_CREATED", this.getClass().getSimpleName());
        // The id is refreshed each time the view is recreated.
        containerId = getParentContainerId(view);
        if (pendingFragment != null) {
            Fragment fragment = pendingFragment;
            String tag = pendingTag;
            boolean addToBackStack = pendingAddToBackStack;
            // The slot is cleared before retrying, so that a retry that still finds no container
            // can store the request again without it being wiped.
            pendingFragment = null;
            pendingTag = null;
            pendingAddToBackStack = false;
            showFragmentWhenReady(fragment, tag, addToBackStack);
        }

        // The guard avoids a second registration, which the greenrobot bus rejects.
        if (!de.greenrobot.event.EventBus.getDefault().isRegistered(this))
            de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void startActivity(Intent intent) {
        // Calls made while the fragment is unattached are dropped.
        if (getActivity() != null) super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(@NonNull Intent intent, int requestCode) {
        // Routing through the parent makes the parent's onActivityResult the receiver, and it
        // passes the result down through getInnerFragment.
        if (getParentFragment() != null)
            getParentFragment().startActivityForResult(intent, requestCode);
        else if (getActivity() != null) super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onVisibilityUpdated(boolean visibility, int shadowLevel) {
        // The update is forwarded first and then applied locally, the reverse of
        // onVisibilityRecorded.
        if (parentCallback != null)
            parentCallback.onVisibilityUpdated(visibility, shadowLevel);
        visibilityStack.update(visibility, shadowLevel);
    }

    public int getPendingCount() {
        // The number of visibility records not yet flushed.
        return this.visibilityStack.size();
    }

    /** A load this fragment waited for ended; the hosting activity updates its loading state. */
    public void onLoadingCounterChanged(boolean force, int count) {
        if (getActivity() instanceof LoadingListener)
            ((LoadingListener) getActivity()).onLoadingCounterChanged(force, count);
    }

    /** A network load of this fragment started; the hosting activity shows its loading state. */
    public void onNetworkLoadingChanged(boolean force, int counter) {
        if (getActivity() instanceof LoadingListener)
            ((LoadingListener) getActivity()).onNetworkLoadingChanged(force, counter);
    }

    /** A load of this fragment started: the hosting activity shows its loading state. */
    public void showLoading(boolean force, int counter) {
        onNetworkLoadingChanged(force, counter);
    }

    /** A load of this fragment ended: the hosting activity updates its loading state. */
    public void hideLoading(boolean force, int count) {
        onLoadingCounterChanged(force, count);
    }

    public boolean shouldAnimateNavigation() {
        return false;
    }

    /**
     * Notified by addFragmentToContainer after each child replacement is requested.
     */
    public interface FragmentListener {
        void onChildFragmentAdded(Fragment parent, Fragment child);
    }
}
