/*
 * Supplies Hilt injection for CompleteAddressFragment. Each onAttach overload builds a wrapped
 * component context once, then injects members at most once. getContext and onGetLayoutInflater
 * hand out wrapped contexts rather than the raw host context, and the three fields are never reset
 * here.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment;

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
import unnamed.Hilt_CompleteAddressFragment_GeneratedInjector;

/** Generated injection base class to be extended by the annotated class. */
public abstract class Hilt_CompleteAddressFragment extends BaseFragment {
  /**
   * Built once by ensureComponentContext; onAttach(Activity) compares its activity against any
   * later host.
   */
  public ContextWrapper componentContext;

  public boolean contextFixNeeded;

  /**
   * Set before injection runs, so an injection that throws is never retried on a later attach.
   */
  public boolean injected = false;

  public Hilt_CompleteAddressFragment() {
    super();
  }

  public Hilt_CompleteAddressFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public final void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixNeeded = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // With no host context and contextFixNeeded false, returns null rather than wrapping a null
    // context; when it is true, a detached fragment still gets the cached wrapper.
    if (super.getContext() == null && !contextFixNeeded) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public void injectMembers() {
    if (!injected) {
      // The lookup throws ClassCastException unless this object is both a
      // GeneratedComponentManager and a CompleteAddressFragment at runtime.
      injected = true;
      ((Hilt_CompleteAddressFragment_GeneratedInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCompleteAddressFragment((CompleteAddressFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    // Super runs first so super.getContext() is set before the wrapper is built; if both overloads
    // run for one attach, the guards make the second pass a no-op.
    super.onAttach(context);
    ensureComponentContext();
    injectMembers();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    Preconditions.checkState(
        componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be "
            + "retained.");
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a wrapper tied to this fragment, so views inflated through it see that
    // context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
