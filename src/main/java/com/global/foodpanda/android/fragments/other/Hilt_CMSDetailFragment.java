/*
 * Gives the CMS detail fragment a Hilt component context and injects its members when it attaches.
 * Both onAttach overloads build the wrapper lazily through ensureComponentContext and then call
 * injectMembers, which injects through CMSDetailFragmentInjector once per instance. getContext and
 * onGetLayoutInflater expose wrapped contexts, so views and lookups resolve against the fragment's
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

import com.global.foodpanda.android.custom.fragments.ActionBarFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CMSDetailFragmentInjector;

abstract class Hilt_CMSDetailFragment extends ActionBarFragment {

  /**
   * Built on first attach or getContext call and reused afterwards; checked against the activity
   * in onAttach(Activity).
   */
  public ContextWrapper componentContext;

  public boolean retainComponentContext;

  public boolean injected;

  public Hilt_CMSDetailFragment() {
    this.injected = false;
  }

  public final void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Sampled once with the wrapper and decides whether getContext still returns the wrapper
      // after detach.
      this.retainComponentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once per instance.
  @Override
  public void injectMembers() {
    if (!this.injected) {
      this.injected = true;
      ((CMSDetailFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCMSDetailFragment((CMSDetailFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // When detached and not retaining, returns null as an unwrapped fragment would.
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
    // Inflated views receive a context wrapped around this fragment's component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // Throws when an existing wrapper belongs to another activity, since it would keep pointing at
    // the previous host.
    Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
