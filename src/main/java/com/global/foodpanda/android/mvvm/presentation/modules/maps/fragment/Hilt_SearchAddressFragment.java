/*
 * Ties the fragment to its Hilt component. On attach it makes a context wrapper for this fragment,
 * then injects SearchAddressFragment through the component. getContext and the layout inflater
 * give out that wrapper in place of the host context. componentContext, hasActivityContext and
 * injected are shared by these paths and stay set once assigned.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment;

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
import unnamed.SearchAddressFragmentComponent;

public abstract class Hilt_SearchAddressFragment extends BaseFragment {
  public ContextWrapper componentContext;

  public boolean hasActivityContext;

  public boolean injected;

  public Hilt_SearchAddressFragment(int id) {
    super(id);
    injected = false;
  }

  public final void injectContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasActivityContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    // The flag goes up before the component call, so a later attach through either overload does
    // nothing more. The casts throw ClassCastException if the component or instance type differs.
    if (!injected) {
      injected = true;
      ((SearchAddressFragmentComponent) ((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSearchAddressFragment((SearchAddressFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only when no host context exists and hasActivityContext is false. With the flag
    // true, the stored wrapper is returned even after detach.
    if (super.getContext() == null && !hasActivityContext) {
      return null;
    }
    injectContext();
    return componentContext;
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContext();
    injectMembers();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone carries a wrapper tied to this fragment, so inflated views use that context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @MainThread
  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The fragment must not be reattached to a different activity
    ContextWrapper wrapper = componentContext;
    // Raises IllegalStateException if a wrapper made under activity A is followed by attachment to
    // activity B.
    Preconditions.checkState(wrapper == null
    || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectContext();
    injectMembers();
  }

  public Hilt_SearchAddressFragment() {
    super();
    injected = false;
  }
}
