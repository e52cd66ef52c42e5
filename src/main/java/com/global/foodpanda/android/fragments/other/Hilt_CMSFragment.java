/*
 * Attaches a Hilt component context to the help list fragment and injects its members on attach.
 * Each onAttach overload creates the wrapper lazily if needed and then calls injectMembers,
 * guarded by the injected flag so CMSFragmentInjector runs once per instance. getContext and
 * onGetLayoutInflater return wrapped contexts tied to this fragment's component.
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

import unnamed.CMSFragmentInjector;

abstract class Hilt_CMSFragment extends HomePageFragment {

  /**
   * Built lazily from the host context and kept for the life of the instance.
   */
  public ContextWrapper componentContext;

  public boolean retainComponentContext;

  public boolean injected;

  public Hilt_CMSFragment() {
    this.injected = false;
  }

  private void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Taken once together with the wrapper; when true, getContext keeps returning the wrapper
      // after super.getContext() becomes null.
      this.retainComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once per instance.
  @Override
  public void injectMembers() {
    if (!this.injected) {
      this.injected = true;
      ((CMSFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCMSFragment((CMSFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // A detached fragment without the retain flag returns null rather than an outdated wrapper.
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
    // Cloning makes every view inflated here see the component-bound context.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // Throws if the fragment is attached again to a different activity than the one its cached
    // wrapper was made for.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
