package com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import unnamed.BaseFragment;
import unnamed.ComponentContextFactory;
import unnamed.ComponentHolder;
import unnamed.ContextFixUtil;
import unnamed.ContextUnwrapper;
import unnamed.Hilt_DeliveryDatesFragment_GeneratedInjector;
import unnamed.StateChecks;

/** Generated injection base class to be extended by the annotated class. */
public abstract class Hilt_DeliveryDatesFragment extends BaseFragment {
  public ContextWrapper componentContext;

  public boolean contextFixNeeded;

  public boolean injected = false;

  public Hilt_DeliveryDatesFragment() {
    super();
  }

  public Hilt_DeliveryDatesFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Only the first call builds the wrapper and reads contextFixNeeded. Later calls keep both, so
   * the flag stays false until then.
   */
  public final void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = ComponentContextFactory.createContextWrapper(super.getContext(), this);
      contextFixNeeded = ContextFixUtil.isFixNeeded(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and no fix flag, this returns null rather than a wrapper around a null
    // context. Once the flag is set, the cached wrapper is returned even after detach.
    if (super.getContext() == null && !contextFixNeeded) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public void injectMembers() {
    if (!injected) {
      // The flag is set before injecting, so repeated attach callbacks never inject twice, and a
      // failed injection is not retried.
      injected = true;
      ((Hilt_DeliveryDatesFragment_GeneratedInjector) ((ComponentHolder) ContextUnwrapper.unwrap(this)).generatedComponent()).injectDeliveryDatesFragment((DeliveryDatesFragment) ContextUnwrapper.unwrap(this));
    }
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
    // The wrapper is cached and never rebuilt, so attaching again to a different activity fails
    // here.
    StateChecks.checkState(
        componentContext == null
            || ComponentContextFactory.unwrapContext(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(ComponentContextFactory.createInflaterContext(inflater, this));
  }
}
