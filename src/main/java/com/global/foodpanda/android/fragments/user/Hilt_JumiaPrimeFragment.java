/*
 * Connects Hilt dependency injection to JumiaPrimeFragment, which is built on FoodpandaFragment.
 * On attach it creates a fragment component context around the host context and injects the
 * fragment's fields once through JumiaPrimeFragmentInjector. getContext and the layout inflater
 * return component-wrapped contexts, so everything inflated or looked up from this fragment sees
 * its component.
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

import unnamed.JumiaPrimeFragmentInjector;

abstract class Hilt_JumiaPrimeFragment extends FoodpandaFragment {
    /**
     * Filled on the first ensureComponentContext call and kept for the life of the instance.
     */
    public ContextWrapper componentContext;

    /**
     * Mirrors the FragmentGetContextFix setting; when set, getContext still returns the wrapper
     * after the base context is cleared.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    public Hilt_JumiaPrimeFragment() {
    }

    /**
     * Only the first call builds the wrapper; later calls do nothing, even if the base context has
     * changed.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override

    public Context getContext() {
        // With no base context and the fix active, callers get null, the same as an unattached
        // fragment.
        if (super.getContext() == null && !hasBaseContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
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
        // Guards against reattaching to a different activity, which a retained fragment would do
        // after recreation.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectMembers();
    }
    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        // Both onAttach overloads reach this method during one attach in AndroidX, so the flag
        // keeps injection to a single run.
        if (!injected) {
            injected = true;
            ((JumiaPrimeFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectJumiaPrimeFragment((JumiaPrimeFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
