/*
 * Adds Hilt injection to CountriesListFragment on top of BaseFragment. initComponentContext builds
 * one context wrapper that getContext and attach share, and injectMembers then hands the
 * CountriesListFragment subclass to its component once. Both onAttach overloads run the same
 * wrap-then-inject order, and guards make repeats do nothing.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.splash;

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

import unnamed.CountriesListFragmentComponent;
import unnamed.BaseFragment;

public abstract class Hilt_CountriesListFragment extends BaseFragment {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;

    /**
     * Passes the layout id straight to BaseFragment. Injection setup is the same whichever
     * constructor is used.
     */
    public Hilt_CountriesListFragment(int layoutId) {
        super(layoutId);
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Evaluated only when the first wrapper is built, so the flag never changes afterwards
            // and getContext's behaviour after detach stays fixed.
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((CountriesListFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .inject((CountriesListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null only when the host context is null and the flag is false, for example on
        // any call made before onAttach.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initComponentContext();
        return this.componentContext;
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

        // Each call wraps the newly created inflater, so layouts inflated here resolve views
        // through Hilt.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public Hilt_CountriesListFragment() {}

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Rejects a second attach to a different activity, because componentContext and the
        // injected members still point at the first.
        Preconditions.checkState(
                this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.injectMembers();
    }
}
