/*
 * Hilt injection base for JPayFragment. Attaching builds one shared context wrapper, then injects
 * the JPayFragment subclass through its component, once per instance. The same wrapper backs
 * getContext, and each call to onGetLayoutInflater gets a freshly created wrapper.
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

import unnamed.JPayFragmentComponent;

public abstract class Hilt_JPayFragment extends FoodpandaFragment {
    /**
     * Created at most once per instance by initComponentContext. The null check there keeps a
     * second attach from replacing it.
     */
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;

    public final void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        // Setting the flag first turns every later call into a no-op, so the two onAttach
        // overloads cannot inject the fragment twice.
        if (!injected) {
            injected = true;
            ((JPayFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                    .generatedComponent())
                    .inject((JPayFragment) UnsafeCasts.unsafeCast(this));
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
        super.onAttach(context);
        // If the base onAttach(Context) has already routed to the Activity overload, these calls
        // find the wrapper and the flag already set and do nothing.
        initComponentContext();
        injectMembers();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A retained fragment reattached to a new activity would keep a wrapper of the old one, so
        // this check fails with the message instead.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        injectMembers();
    }
}
