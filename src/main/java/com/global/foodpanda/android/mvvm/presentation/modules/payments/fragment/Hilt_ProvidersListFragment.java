/*
 * Gives the fragment that extends it Hilt injection. On attach it builds a context wrapper bound
 * to the fragment's component and then injects the members once through the component's injector.
 * The overridden getContext and onGetLayoutInflater return that wrapper, so lookups and inflated
 * views resolve from this fragment's component. The wrapper and the injected flag are shared state
 * set once per instance, and the Activity attach path also rejects reattachment to another
 * activity.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.BaseFragment;
import unnamed.ProvidersListFragment_GeneratedInjector;

public abstract class Hilt_ProvidersListFragment extends BaseFragment {
    /**
     * Lazily created and then reused; later calls never rebuild it, even if the host context
     * changes.
     */
    public ContextWrapper componentContext;
    /**
     * Computed alongside the wrapper; when true, getContext still returns the wrapper after the
     * host context is gone.
     */
    public boolean hasParentContext;
    /**
     * Guards injection to at most once per instance, since both attach overloads trigger it.
     */
    public boolean injected = false;

    public Hilt_ProvidersListFragment(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Uses super.getContext() because the overridden getContext returns the wrapper and calls this
     * method, which would loop.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // Marking injected before the injector call means a nested call during injection returns
        // immediately. The cast fails with ClassCastException if this instance is not a
        // GeneratedComponentManager.
        if (!injected) {
            injected = true;
            ((ProvidersListFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProvidersListFragment(
                    (ProvidersListFragment) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public Context getContext() {
        // Returns null only while the host context is null and hasParentContext is false, which is
        // the state before the first attach.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        } else {
            initComponentContext();
            return componentContext;
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // The host context must be set by super first; the wrapper is then built from it, and
        // injection comes last.
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone keeps the parent inflater's settings but swaps in a wrapper, so inflated views
        // reach this fragment's component.
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    public Hilt_ProvidersListFragment() {}

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // Passes on first attach, when the wrapper is null. On a later attach it passes only if
        // the wrapper's activity is the same instance, and otherwise fails with the message below.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
