/*
 * Provides Hilt injection for the fragment that extends it. The first attach builds a context
 * wrapper linked to the fragment's component, then injects members via the component's injector,
 * at most once. The overridden getContext and layout inflater both hand out that wrapper so
 * dependent code and views use the fragment's component. The shared wrapper and flag persist for
 * the instance, and the Activity attach path checks that the activity has not changed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment;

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

import unnamed.AllProductsTabFragment_GeneratedInjector;

public abstract class Hilt_AllProductsTabFragment extends FoodpandaFragment {
    /**
     * Built once from the host context and then returned by getContext; never reset here.
     */
    public ContextWrapper componentContext;
    /**
     * Derived when the wrapper is built; when true, getContext returns the wrapper even after
     * detach leaves the host context null.
     */
    public boolean hasParentContext;
    /**
     * Stops a second injection when both attach callbacks, or other callers, reach injectMembers.
     */
    public boolean injected = false;

    /**
     * Calls super.getContext() since the overridden getContext invokes this method and returns the
     * wrapper; calling it here would recurse.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        // The flag is raised first, so re-entry during injection skips the injector. The cast
        // throws ClassCastException unless this instance implements GeneratedComponentManager.
        if (!injected) {
            injected = true;
            ((AllProductsTabFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAllProductsTabFragment(
                    (AllProductsTabFragment) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public Context getContext() {
        // Null is returned only when there is no host context and hasParentContext is false;
        // otherwise the wrapper is ensured and returned.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        } else {
            ensureComponentContext();
            return componentContext;
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // super must run before the wrapper is built, since the wrapper reads the host context it
        // sets.
        super.onAttach(context);
        ensureComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflates views with the fragment's component wrapper instead of the plain parent
        // context.
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Skipped on first attach, when the wrapper is null. Afterwards the wrapper's activity
        // must be the one passed in, or the state check throws with the message below.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        injectMembers();
    }
}
