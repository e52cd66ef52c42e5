/*
 * Ties this fragment to its Hilt component and performs injection once. Each onAttach overload
 * creates the context wrapper with initComponentContext, then calls injectFragment. getContext and
 * onGetLayoutInflater later expose wrapped contexts bound to this fragment.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment;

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

import unnamed.CountriesListFragmentInjector;
import unnamed.BaseFragment;

public abstract class Hilt_CountriesListFragment extends BaseFragment {
  public ContextWrapper componentContext;

  /**
   * If true, getContext returns the cached wrapper even once the underlying context has gone null.
   */
  public boolean contextInjected;

  public boolean injected = false;

  public Hilt_CountriesListFragment() {
  }

  public Hilt_CountriesListFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  public final void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectFragment() {
    if (!injected) {
      // Marked before injecting, so whichever onAttach overload runs second, or any call after a
      // thrown injection, skips it.
      injected = true;
      ((CountriesListFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCountriesListFragment((CountriesListFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Prior to attach, both the base context and the flag are absent, so this returns null instead
    // of wrapping a null context.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    injectFragment();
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
    ContextWrapper wrappedContext = componentContext;
    // Fails with IllegalStateException if a wrapper already exists for a different activity, as
    // when a retained fragment meets a recreated activity. The first attach passes since no
    // wrapper exists yet.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    injectFragment();
  }
}
