/*
 * Supplies Hilt injection for LanguagesListFragment. Attaching first wraps the host context in
 * componentContext, then injects the LanguagesListFragment subclass through its component. The
 * null check and the injected flag make both steps run once per instance. getContext reuses that
 * wrapper, and onGetLayoutInflater wraps each inflater.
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

import unnamed.LanguagesListFragmentComponent;
import unnamed.BaseFragment;

public abstract class Hilt_LanguagesListFragment extends BaseFragment {
    public ContextWrapper componentContext;
    /**
     * Stays true once set, so injection happens once per fragment instance even across repeated
     * attach callbacks.
     */
    public boolean injected = false;
    public boolean hasHiltContext;

    public Hilt_LanguagesListFragment(int layoutId) {
        super(layoutId);
    }

    public final void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((LanguagesListFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .inject((LanguagesListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        // When the host context exists but no wrapper does yet, this creates one on demand, so
        // callers never receive the raw host context.
        initComponentContext();
        return this.componentContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // The clone carries the Hilt wrapper, so inflated views see it as their context instead of
        // the host.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public Hilt_LanguagesListFragment() {}

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Guards against a retained instance: an existing wrapper must resolve to this same
        // activity, otherwise attach fails with the message below.
        Preconditions.checkState(
                this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
