/*
 * Adds Hilt injection to FoodpandaFragment. On attach, a component-aware ContextWrapper is created
 * once and members are injected once. getContext returns that wrapper, and inflaters are cloned
 * onto it so that views inflated by the fragment can reach the fragment's component.
 */
package com.global.foodpanda.android.custom.fragments;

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

import unnamed.BaseFragment;
import unnamed.FoodpandaFragmentInjector;

abstract class Hilt_FoodpandaFragment extends BaseFragment {
  public ContextWrapper componentContext;
  public boolean contextInjected;
  public boolean injected = false;

  public Hilt_FoodpandaFragment() {
    super();
  }

  public Hilt_FoodpandaFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureComponentContext() {
    // The wrapper is built once per instance. contextInjected records whether Hilt's getContext
    // fix is disabled for this context.
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    // Both onAttach overloads call this, so the flag limits injection to once per instance.
    if (!injected) {
      injected = true;
      ((FoodpandaFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectFoodpandaFragment((FoodpandaFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // An unattached fragment returns null unless the fix is disabled, in which case the wrapper
    // already built is returned.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectMembers();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Reattaching to a different activity throws IllegalStateException.
    Preconditions.checkState(componentContext == null ||
            FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone gives inflated views the wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
