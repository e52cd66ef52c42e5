/*
 * Connects Hilt dependency injection to RAFMainFragment, which builds on HomePageFragment. On
 * attach it builds a fragment component context around the host context and injects the fragment's
 * fields once through RafFragmentInjector. getContext and the layout inflater return
 * component-wrapped contexts, so inflated views and context lookups are served by that component.
 */
package com.global.foodpanda.android.fragments.user;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.HomePageFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.RafFragmentInjector;

abstract class Hilt_RAFMainFragment extends HomePageFragment {
    /**
     * Holds the component wrapper; it is created on first need and then reused unchanged.
     */
    public ContextWrapper componentContext;

    /**
     * Follows the FragmentGetContextFix flag; when true, getContext returns the wrapper even
     * without a base context.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    public Hilt_RAFMainFragment() {
    }

    /**
     * Runs its body only while the wrapper is missing, so repeated attaches keep the first one.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override

    public Context getContext() {
        // Matches plain fragment behaviour, returning null while no base context exists and the
        // fix is active.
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
        // Rejects an attach to a different activity than the one the wrapper belongs to, as
        // happens with retained fragments.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectMembers();
    }
    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned into a component-wrapped context, so views receive it too.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        // The attach path reaches here twice via both onAttach overloads; the flag keeps injection
        // to one call.
        if (!injected) {
            injected = true;
            ((RafFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRAFMainFragment((RAFMainFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
