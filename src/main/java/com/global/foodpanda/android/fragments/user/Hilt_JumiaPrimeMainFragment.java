/*
 * Connects Hilt dependency injection to JumiaPrimeMainFragment, which builds on HomePageFragment.
 * When attached, it wraps the host context in a fragment component context and injects the
 * fragment once through JumiaPrimeMainFragmentInjector. getContext and onGetLayoutInflater return
 * wrapped contexts, so views inflated here and context lookups resolve against the fragment's
 * component.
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

import unnamed.JumiaPrimeMainFragmentInjector;

abstract class Hilt_JumiaPrimeMainFragment extends HomePageFragment {
    /**
     * Lazily built wrapper around the host context; after it exists it is never replaced.
     */
    public ContextWrapper componentContext;

    /**
     * Set from FragmentGetContextFix; true keeps getContext returning the wrapper once the
     * fragment no longer has a base context.
     */
    public boolean hasBaseContext;

    public boolean injected = false;

    public Hilt_JumiaPrimeMainFragment() {
    }

    /**
     * Idempotent: a non-null wrapper short-circuits, so the context captured on first use is kept.
     */
    public final void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasBaseContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    @Override

    public Context getContext() {
        // The null return applies only when there is no base context and the fix is in effect.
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
        // A second attach must target the activity the wrapper was built for; otherwise an
        // IllegalStateException is thrown.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectMembers();
    }
    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries a component-wrapped context into every inflated view.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        // Prevents double injection, because one AndroidX attach invokes both onAttach overloads.
        if (!injected) {
            injected = true;
            ((JumiaPrimeMainFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectJumiaPrimeMainFragment((JumiaPrimeMainFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
