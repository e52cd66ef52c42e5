package com.global.foodpanda.android.mvvm.presentation.modules.prime;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

import unnamed.ComponentContextFactory;
import unnamed.ContextInjectionCheck;
import unnamed.EntryPointAccessor;
import unnamed.GeneratedComponentManager;
import unnamed.JPayFragmentComponent;
import unnamed.Preconditions;

/**
 * Base for JPayFragment, with the same once-only context wrapping and injection as the other
 * fragment bases.
 */
public abstract class Hilt_JPayFragment extends FoodpandaFragment {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;

    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = ComponentContextFactory.createContextWrapper(super.getContext(), this);
            hasHiltContext = ContextInjectionCheck.isHiltContext(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((JPayFragmentComponent) ((GeneratedComponentManager) EntryPointAccessor.entryPoint(this))
                    .generatedComponent())
                    .inject((JPayFragment) EntryPointAccessor.entryPoint(this));
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        // Super runs first so that super.getContext() is set before the wrapper is built from it.
        // Injection runs only after the wrapper exists.
        super.onAttach(context);
        initComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Views inflated through this inflater get the context built from the inflater and this
        // fragment, not the plain host context.
        return inflater.cloneInContext(ComponentContextFactory.createLayoutInflaterContext(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A fragment kept across an activity re-creation would still wrap the old activity. This
        // check fails instead of injecting against it.
        Preconditions.checkState(
                componentContext == null || ComponentContextFactory.unwrapActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
