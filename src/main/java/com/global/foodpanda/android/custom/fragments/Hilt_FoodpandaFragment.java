package com.global.foodpanda.android.custom.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import unnamed.BaseFragment;
import unnamed.ContextChecks;
import unnamed.ContextUnwrapper;
import unnamed.FragmentContextHelper;
import unnamed.ih2;
import unnamed.ps0;
import unnamed.yw0;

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

  /**
   * Creates the wrapper only once. contextInjected records whether the base context was a Hilt
   * context.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentContextHelper.createContextWrapper(super.getContext(), this);
      contextInjected = ContextChecks.isHiltContext(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    // Both onAttach overloads call this, and the injected flag makes injection run only once.
    if (!injected) {
      injected = true;
      ((ps0) ((yw0) ContextUnwrapper.unwrap(this)).l()).inject((FoodpandaFragment) ContextUnwrapper.unwrap(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attachment this returns null, unless a Hilt context was seen earlier.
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
    // A reattach must use the same activity as the existing component context.
    ih2.c(componentContext == null ||
            FragmentContextHelper.getBaseActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning makes inflated views use the component context built from this fragment.
    return inflater.cloneInContext(FragmentContextHelper.createLayoutInflater(inflater, this));
  }
}
