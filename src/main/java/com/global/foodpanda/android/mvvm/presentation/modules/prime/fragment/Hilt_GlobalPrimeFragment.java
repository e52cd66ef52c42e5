/*
 * Adds Hilt member injection to the fragment that extends it and routes its context through a
 * component-aware wrapper. ensureComponentContext builds that wrapper from the host context once.
 * Each attach overload then calls injectMembers, which injects through the component's injector no
 * more than once. getContext and onGetLayoutInflater expose the wrapper, and attaching to a second
 * activity is rejected by a state check.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.prime.fragment;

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

import unnamed.GlobalPrimeFragment_GeneratedInjector;

public abstract class Hilt_GlobalPrimeFragment extends FoodpandaFragment {
    /**
     * Created on first need and kept for the instance's lifetime; nothing here clears it.
     */
    public ContextWrapper componentContext;
    /**
     * When true, getContext keeps returning the wrapper even once the fragment's own host context
     * is null.
     */
    public boolean hasParentContext;
    /**
     * Prevents repeat injection across the two onAttach overloads and any other caller of
     * injectMembers.
     */
    public boolean injected = false;

    /**
     * The null check makes repeated calls cheap and keeps the first wrapper. It reads
     * super.getContext() to avoid recursing through the overridden getContext.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        // The flag flips before injecting, so a nested call during injection is a no-op. The
        // unchecked cast needs this object to be a GeneratedComponentManager, or it throws
        // ClassCastException.
        if (!injected) {
            injected = true;
            ((GlobalPrimeFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectGlobalPrimeFragment(
                    (GlobalPrimeFragment) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public Context getContext() {
        // Example: an unattached fragment with hasParentContext false gets null; an attached one
        // gets the cached wrapper.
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
        // Order matters: super sets the host context, the wrapper is built from it, and only then
        // are members injected.
        super.onAttach(context);
        ensureComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater superLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater receive a wrapper bound to the fragment's component
        // rather than the plain activity context.
        return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
    }

    @Override
    @MainThread
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = componentContext;
        // A null wrapper means this is the first attach. Otherwise the wrapper's activity must be
        // this same activity, or the check throws with the message below.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureComponentContext();
        injectMembers();
    }
}
