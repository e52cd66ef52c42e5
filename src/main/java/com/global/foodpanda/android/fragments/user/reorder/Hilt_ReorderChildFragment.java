/*
 * Hilt base class for ReorderChildFragment that wraps the fragment's context in a component
 * context and injects its members through ReorderChildFragmentInjector. Both onAttach overloads
 * build the wrapper first and then inject, and the `injected` flag limits injection to the first
 * attach. getContext and the layout inflater hand out the wrapped context, so views and lookups
 * made through them see the fragment's component.
 */
package com.global.foodpanda.android.fragments.user.reorder;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.fragments.user.HomePageFragmentWithArea;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ReorderChildFragmentInjector;

abstract class Hilt_ReorderChildFragment extends HomePageFragmentWithArea {
  /**
   * Created lazily by ensureComponentContext and then reused for the fragment's lifetime.
   */
  public ContextWrapper componentContext;

  /**
   * When true, getContext keeps returning the wrapper even after super.getContext() has become
   * null.
   */
  public boolean contextInjected;

  public boolean injected = false;

  public Hilt_ReorderChildFragment() {
    super();
  }

  /**
   * Builds the wrapper only on the first call, so repeated attaches keep the same instance.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    // The flag makes repeated onAttach calls a no-op, so members are injected exactly once.
    if (!injected) {
      injected = true;
      ((ReorderChildFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(
          this)).generatedComponent()).injectReorderChildFragment((ReorderChildFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, or after detach, this returns null unless the context-fix flag read in
    // ensureComponentContext was set.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureComponentContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle bundle) {
    LayoutInflater result = super.onGetLayoutInflater(bundle);
    // Cloning the inflater into a wrapped context lets views inflated by this fragment resolve the
    // same component.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @CallSuper
  @MainThread
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Check if this Fragment is incorrectly retained across different Activities.
    Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
