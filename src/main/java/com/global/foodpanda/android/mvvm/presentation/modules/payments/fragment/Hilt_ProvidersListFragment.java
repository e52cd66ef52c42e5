package com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import unnamed.BaseFragment;
import unnamed.ContextUnwrapper;
import unnamed.GeneratedComponentManager;
import unnamed.HiltContexts;
import unnamed.ParentContexts;
import unnamed.Preconditions;
import unnamed.ProvidersListFragment_GeneratedInjector;

/**
 * Hilt base for the fragment. The same attach-time rules apply: wrap the context first, then
 * inject members exactly once.
 */
public abstract class Hilt_ProvidersListFragment extends BaseFragment {
    public ContextWrapper componentContext;
    public boolean hasParentContext;
    public boolean injected = false;

    public Hilt_ProvidersListFragment(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Only the first call builds the wrapper. It stays for the fragment's lifetime and is never
     * reset on detach.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = HiltContexts.wrap(super.getContext(), this);
            hasParentContext = ParentContexts.hasParentContext(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // Marked before injecting, so both onAttach overloads can call this and injection runs
        // only once.
        if (!injected) {
            injected = true;
            ((ProvidersListFragment_GeneratedInjector) ((GeneratedComponentManager) ContextUnwrapper.unwrap(this)).generatedComponent()).injectProvidersListFragment(
                    (ProvidersListFragment) ContextUnwrapper.unwrap(this)
            );
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when the base context is gone and no parent context was seen. A parent
        // context keeps the wrapper reachable after detach.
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
        super.onAttach(context);
        // The order matters. The component is resolved through the wrapped context, so it must be
        // initialised first.
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone is needed so that inflated views receive the wrapped context rather than the
        // raw one.
        return superLayoutInflater.cloneInContext(HiltContexts.wrapInflater(superLayoutInflater, this));
    }

    public Hilt_ProvidersListFragment() {}

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A null wrapper means this is the first attach. Otherwise the activity must be the same
        // one the wrapper was built from.
        Preconditions.check(
                contextWrapper == null || HiltContexts.unwrapActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
