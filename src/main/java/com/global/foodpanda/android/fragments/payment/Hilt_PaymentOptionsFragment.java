/*
 * Supplies Hilt injection for PaymentOptionsFragment. On attach it wraps the host context in a
 * component context and injects the fragment's members once through PaymentOptionsComponent.
 * componentContext is created lazily and then returned by getContext, and the layout inflater is
 * cloned onto a wrapper of the same kind so inflated views get it too.
 */
package com.global.foodpanda.android.fragments.payment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.PaymentOptionsComponent;

abstract class Hilt_PaymentOptionsFragment extends FoodpandaFragment {
    public ContextWrapper componentContext;
    /**
     * Set from the getContext fix flag when the wrapper is first built. When true, getContext
     * keeps returning the wrapper even after the host context is gone.
     */
    public boolean contextInjected;
    /**
     * Makes injectMembers run only once, even though both onAttach overloads call it.
     */
    public boolean injected = false;

    public Hilt_PaymentOptionsFragment() {}

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);

        ensureComponentContext();
        injectMembers();
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        {
            ContextWrapper wrapper = componentContext;
            // A wrapper left from an earlier attach must belong to the same activity; otherwise
            // the state check throws.
            Preconditions.checkState(
                    wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                    "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        }

        ensureComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        ContextWrapper inflaterContext = FragmentComponentManager.createContextWrapper(inflater, this);
        return inflater.cloneInContext(inflaterContext);
    }

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attach, or after detach with the fix enabled, this returns null just as the plain
        // fragment would.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            // Cast the generated component to the injector interface and inject this fragment.
            PaymentOptionsComponent fragmentComponent =
                    (PaymentOptionsComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent();
            fragmentComponent.injectPaymentOptionsFragment((PaymentOptionsFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
