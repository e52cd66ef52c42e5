/*
 * Wires AllProductsTabFragment into Hilt. Attach wraps the host context once in componentContext,
 * then injects the AllProductsTabFragment subclass through its component, at most once per
 * instance. getContext returns that shared wrapper whenever a host context exists or
 * hasHiltContext is true, and each inflater is cloned into a new wrapper.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendors.products;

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

import unnamed.AllProductsTabFragmentComponent;

public abstract class Hilt_AllProductsTabFragment extends FoodpandaFragment {
    public ContextWrapper componentContext;
    public boolean injected = false;
    /**
     * False until the first wrapper is built. When true, getContext keeps returning the wrapper
     * after detach.
     */
    public boolean hasHiltContext;

    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            // Sets the flag first, then injects, so a second onAttach during the same attach finds
            // it set and returns.
            injected = true;
            ((AllProductsTabFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .inject((AllProductsTabFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: called before onAttach, super.getContext() is null and the flag is false, so
        // this returns null.
        if (super.getContext() == null && hasHiltContext == false) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get the Hilt wrapper as their context, not the host context.
        return defaultInflater.cloneInContext(FragmentComponentManager.createContextWrapper(defaultInflater, this));
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An existing wrapper must resolve to the same activity. Otherwise the fragment was
        // reattached elsewhere, and this fails.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
