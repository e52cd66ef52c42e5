/*
 * Hilt injection base for VendorsFragment, built on HomePageFragment. initComponentContext makes
 * one context wrapper lazily, and getContext and both onAttach overloads share it. Once the
 * wrapper exists, injectMembers injects the VendorsFragment subclass through its component at most
 * once. Each inflater is cloned into its own wrapper.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendors;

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

import unnamed.VendorsFragmentComponent;

public abstract class Hilt_VendorsFragment extends HomePageFragment {
    public ContextWrapper componentContext;
    public boolean injected = false;
    public boolean hasHiltContext;

    /**
     * Private, so only getContext and the onAttach overloads in this class can create the wrapper.
     */
    private void initComponentContext() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the host context when the wrapper is built. It decides whether getContext
            // still returns the wrapper after the host context is gone.
            this.hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public void injectMembers() {
        if (!injected) {
            injected = true;
            ((VendorsFragmentComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this))
                            .generatedComponent())
                    .inject((VendorsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach, when the host context is null and hasHiltContext is still
        // false from its default.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        this.initComponentContext();
        return this.componentContext;
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Builds the wrapper first, then injects. The null check and the injected flag skip both
        // steps on repeat calls.
        this.initComponentContext();
        this.injectMembers();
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

        // Fails on reattachment to a different activity, where the existing wrapper would still
        // point at the old one.
        Preconditions.checkState(
                this.componentContext == null
                        || FragmentComponentManager.findActivity(this.componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initComponentContext();
        this.injectMembers();
    }
}
