/*
 * Injects GlobalPrimeFragment through Hilt. On attach it wraps the host context once, then has the
 * fragment's component inject the GlobalPrimeFragment subclass. getContext and onGetLayoutInflater
 * return wrapped contexts, so the fragment and its views resolve through Hilt. The injected flag
 * limits injection to one run per instance.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.prime;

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

import unnamed.GlobalPrimeFragmentComponent;

public abstract class Hilt_GlobalPrimeFragment extends FoodpandaFragment {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;

    /**
     * Idempotent: once componentContext is set, later calls from either onAttach overload or
     * getContext change nothing, and hasHiltContext keeps its first value.
     */
    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((GlobalPrimeFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .inject((GlobalPrimeFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Before attach, super.getContext() is null and hasHiltContext is still false, so callers
        // get null. Once the flag is true, the wrapper is returned even after the host context is
        // gone.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context c) {
        super.onAttach(c);
        initComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Views inflated through this clone see the Hilt wrapper instead of the plain host
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Fails when a wrapper already exists for a different activity, because the injected
        // members would still belong to the old host.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
