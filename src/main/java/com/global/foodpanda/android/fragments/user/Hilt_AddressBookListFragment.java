/*
 * Connects Hilt dependency injection to AddressBookListFragment. When the fragment attaches, it
 * wraps the host context in a fragment component context and asks that component to inject the
 * fragment's fields, only once. getContext and onGetLayoutInflater both hand out wrappers made by
 * FragmentComponentManager, so views and lookups resolve against the fragment component.
 */
package com.global.foodpanda.android.fragments.user;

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

import unnamed.AddressBookListFragmentInjector;

abstract class Hilt_AddressBookListFragment extends FoodpandaFragment {
    /**
     * Created lazily by ensureComponentContext on the first attach or getContext call, then
     * reused.
     */
    public ContextWrapper componentContext;

    /**
     * When true, getContext keeps returning the wrapper even after the base context is gone,
     * following the FragmentGetContextFix setting.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    public Hilt_AddressBookListFragment() {
    }
    @Override

    public Context getContext() {
        // Before attach, or after detach with the fix enabled, this returns null like a plain
        // fragment would.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }
    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapped by the fragment component as well.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @CallSuper
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        injectMembers();
    }

    @CallSuper
    @MainThread
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if a re-attach brings a different activity, which is the case for a fragment
        // retained across activity recreation.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectMembers();
    }

    @Override
    public void injectMembers() {
        // AndroidX's onAttach(Context) also calls the deprecated onAttach(Activity), so both
        // overloads run on one attach; this flag limits injection to once.
        if (!injected) {
            injected = true;
            ((AddressBookListFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAddressBookListFragment((AddressBookListFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
