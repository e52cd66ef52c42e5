/*
 * Wraps the fragment's context in a Hilt component context and runs member injection when the
 * fragment attaches. Both onAttach overloads call ensureComponentContext and then injectMembers.
 * The wrapper is built once and injection runs at most once per instance. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so lookups and inflated views resolve against
 * this fragment's component rather than the bare host.
 */
package com.global.foodpanda.android.fragments.newcheckout;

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

import unnamed.PaymentMethodsListFragmentInjector;

abstract class Hilt_PaymentMethodsListFragment extends FoodpandaFragment {

  /**
   * Built on first attach or first getContext call and then kept; onAttach(Activity) compares its
   * activity with the one being attached.
   */
  public ContextWrapper componentContext;

  public boolean retainComponentContext;

  public boolean injected;

  public Hilt_PaymentMethodsListFragment() {
    this.injected = false;
  }

  private void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once, together with the wrapper; when true, getContext keeps returning the wrapper
      // even after super.getContext() has gone null.
      this.retainComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once per instance.
  @Override
  public void injectMembers() {
    if (!this.injected) {
      this.injected = true;
      ((PaymentMethodsListFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPaymentMethodsListFragment((PaymentMethodsListFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // After detach super.getContext() is null, and unless the retain flag is set this returns null
    // like a plain fragment instead of a stale wrapper.
    if (super.getContext() == null && !this.retainComponentContext) {
      return null;
    }
    ensureComponentContext();
    return this.componentContext;
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater around a component-bound wrapper so views inflated by this fragment get
    // that context.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // Throws if the wrapper already exists and was built for a different activity, because reusing
    // it would point injection at the old host.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
