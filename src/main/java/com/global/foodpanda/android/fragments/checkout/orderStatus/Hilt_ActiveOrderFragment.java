/*
 * Adds Hilt dependency injection to the active order fragment that extends it. On either onAttach
 * overload it wraps the attach context in a fragment component context wrapper once, then injects
 * the fragment's members once through ActiveOrderComponent. getContext and onGetLayoutInflater
 * hand out wrapped contexts, so views and lookups go through the fragment's component.
 */
package com.global.foodpanda.android.fragments.checkout.orderStatus;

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

import unnamed.ActiveOrderComponent;

abstract class Hilt_ActiveOrderFragment extends FoodpandaFragment {
  public ContextWrapper contextWrapper;

  public boolean disableGetContextFix;

  public boolean injected = false;

  public Hilt_ActiveOrderFragment() {
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A repeated attach must be to the same activity the stored wrapper came from; reattaching to
    // a different activity fails this state check.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(bundle);
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public Context getContext() {
    // Once detached, the base context is null and this returns null, unless the fix is disabled,
    // in which case the stored wrapper from the earlier attach is still returned.
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return contextWrapper;
  }

  private void ensureComponentContext() {
    // The wrapper and the fix flag are computed once and reused on every later attach.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    // The flag keeps injection to a single run even when both onAttach overloads fire.
    if (!injected) {
      injected = true;
      ((ActiveOrderComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectActiveOrderFragment((ActiveOrderFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
