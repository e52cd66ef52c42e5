/*
 * Supplies SettingsFragment with a Hilt component context and runs its injection on attach. Both
 * onAttach overloads call ensureComponentContext to build the wrapper once and then injectMembers,
 * which uses SettingsFragmentInjector and is guarded by the injected flag. getContext and
 * onGetLayoutInflater pass out wrapped contexts, so lookups and inflated views see this fragment's
 * component.
 */
package com.global.foodpanda.android.fragments.other;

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

import unnamed.SettingsFragmentInjector;

abstract class Hilt_SettingsFragment extends HomePageFragment {

  /**
   * Created on first attach or getContext call and reused after that; onAttach(Activity) validates
   * it against the new activity.
   */
  public ContextWrapper componentContext;

  public boolean retainComponentContext;

  public boolean injected;

  public Hilt_SettingsFragment() {
    this.injected = false;
  }

  public final void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once alongside the wrapper; it decides whether getContext keeps returning the wrapper
      // after detach.
      this.retainComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once per instance.
  @Override
  public void injectMembers() {
    if (!this.injected) {
      this.injected = true;
      ((SettingsFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSettingsFragment((SettingsFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Mirrors a plain fragment after detach by returning null, unless the retain flag was set.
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
    // The cloned inflater gives inflated views a context bound to this fragment's component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // Throws when a wrapper exists for a different activity, because injection would still target
    // the earlier host.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
