package com.global.foodpanda.android.fragments.user;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

import unnamed.BaseContextChecker;
import unnamed.ContextUnwrapper;
import unnamed.FragmentContextHelper;
import unnamed.GeneratedComponentManager;
import unnamed.JumiaPrimeFragmentInjector;
import unnamed.Preconditions;

/**
 * Base for JumiaPrimeFragment. It supplies a wrapped component context and runs member injection
 * on attach.
 */
abstract class Hilt_JumiaPrimeFragment extends FoodpandaFragment {
    public ContextWrapper componentContext;

    public boolean hasBaseContext;

    public boolean injected = false;

    public Hilt_JumiaPrimeFragment() {
    }

    public final void ensureComponentContext() {
        // Created at most once per instance. hasBaseContext is captured together with the wrapper.
        if (componentContext == null) {
            componentContext = FragmentContextHelper.createContextWrapper(super.getContext(), this);
            hasBaseContext = BaseContextChecker.hasBaseContext(super.getContext());
        }
    }
    @Override

    public Context getContext() {
        // Yields null only when there is no current context and no base context was recorded.
        // Otherwise it returns the wrapper.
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
        // Reattaching to another activity throws, which rules out retained fragments.
        Preconditions.checkState(componentContext == null || FragmentContextHelper.unwrapActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectMembers();
    }
    @Override

    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the wrapped context.
        return layoutInflater.cloneInContext(FragmentContextHelper.cloneLayoutInflater(layoutInflater, this));
    }

    @Override
    public void injectMembers() {
        // Guard against double injection, because one attach passes through both onAttach
        // overloads.
        if (!injected) {
            injected = true;
            ((JumiaPrimeFragmentInjector) ((GeneratedComponentManager) ContextUnwrapper.unwrap(this)).generatedComponent()).inject((JumiaPrimeFragment) ContextUnwrapper.unwrap(this));
        }
    }
}
