package com.global.foodpanda.android.fragments.other;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.HomePageFragment;

import unnamed.CMSFragmentInjector;
import unnamed.Casts;
import unnamed.Checks;
import unnamed.ComponentContextSettings;
import unnamed.ComponentProvider;
import unnamed.FragmentContexts;

abstract class Hilt_CMSFragment extends HomePageFragment {

  public ContextWrapper componentContext;

  public boolean retainComponentContext;

  public boolean injected;

  public Hilt_CMSFragment() {
    this.injected = false;
  }

  /**
   * The wrapper is made only once. Reattaching to another host would keep the old one, hence the
   * check in onAttach.
   */
  private void ensureComponentContext() {
    if (this.componentContext == null) {
      this.componentContext = FragmentContexts.wrap(super.getContext(), this);
      this.retainComponentContext = ComponentContextSettings.shouldRetain(super.getContext());
    }
  }

  // Injects the fragment's dependencies only once per instance.
  @Override
  public void injectMembers() {
    // The flag is set before injection, so repeated or re-entrant calls inject only once.
    if (!this.injected) {
      this.injected = true;
      ((CMSFragmentInjector) ((ComponentProvider) Casts.cast(this)).getComponent()).inject((CMSFragment) Casts.cast(this));
    }
  }

  @Override
  public Context getContext() {
    // Detached fragments return null unless the retain setting keeps the wrapper.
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
    // The cloned inflater hands the wrapped component context to every view inflated here.
    return localInflater.cloneInContext(FragmentContexts.createInflaterContext(localInflater, this));
  }

  @Override
  @MainThread
  @CallSuper
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.componentContext;
    // Because the wrapper is created once, a second attach to a different activity fails here
    // instead of using a stale context.
    Checks.checkState(contextWrapper == null || FragmentContexts.unwrapContext(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
