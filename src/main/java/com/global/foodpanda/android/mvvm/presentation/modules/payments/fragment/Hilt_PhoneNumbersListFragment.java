/*
 * Sets up Hilt dependency injection for the fragment that extends it. On attach it wraps the host
 * context in a component-aware wrapper and then injects the fragment's members through the
 * component's injector. getContext and onGetLayoutInflater hand out that wrapper, so code and
 * inflated views resolve from the fragment's component. Both onAttach overloads run setup before
 * injection. The Activity overload also refuses a reattach to a different activity.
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
import unnamed.PhoneNumbersListFragment_GeneratedInjector;

public abstract class Hilt_PhoneNumbersListFragment extends BaseFragment {
    /**
     * Built once, on the first attach or getContext, and never reset, so it keeps wrapping the
     * first host context.
     */
    public ContextWrapper componentContext;
    /**
     * Set together with componentContext; when true, getContext keeps returning the wrapper even
     * after the host context becomes null.
     */
    public boolean hasParentContext;
    /**
     * Both onAttach overloads call injectFragment, and this flag limits injection to one run per
     * instance.
     */
    public boolean injected = false;

    public Hilt_PhoneNumbersListFragment(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Reads super.getContext() rather than getContext(), because this class's getContext calls
     * back into this method and would recurse.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectFragment() {
        // The flag is set before the injector runs, so a re-entrant call during injection does
        // nothing. The cast requires this object to be a GeneratedComponentManager at runtime, or
        // it throws ClassCastException.
        if (!injected) {
            injected = true;
            ((PhoneNumbersListFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPhoneNumbersListFragment(
                    (PhoneNumbersListFragment) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public Context getContext() {
        // Example: before attach, super.getContext() is null and hasParentContext is false, so
        // null is returned; after attach, the wrapper is returned.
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
        // super runs first so that super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(bundle);
        // Wraps the inflater itself, so views inflated for this fragment get a context tied to the
        // fragment's component.
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    public Hilt_PhoneNumbersListFragment() {}

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A null wrapper means first attach and passes. An existing wrapper must belong to the
        // same activity, or the check fails with the message below, for example when a retained
        // fragment is reattached to a recreated activity.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
