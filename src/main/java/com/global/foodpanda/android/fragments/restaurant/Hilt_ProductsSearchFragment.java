/*
 * Wires Hilt injection into ProductsSearchFragment. On attach it creates one fragment-bound
 * context wrapper and injects members once through the generated ProductsSearchComponent.
 * getContext and the layout inflater hand out that wrapper instead of the host context, and the
 * three fields make repeated attach calls harmless.
 */
package com.global.foodpanda.android.fragments.restaurant;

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

import unnamed.ProductsSearchComponent;

abstract class Hilt_ProductsSearchFragment extends FoodpandaFragment {
  public ContextWrapper componentContext;

  public boolean isHiltContext;

  /**
   * Flipped to true before the injection call, so the second onAttach overload, or any reattach,
   * does not inject again.
   */
  public boolean isInjected = false;

  // Required empty public constructor
  public Hilt_ProductsSearchFragment() {
  }

  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Computed only alongside the wrapper, so isHiltContext stays false until the first attach
      // has run.
      isHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    if (!isInjected) {
      isInjected = true;
      ((ProductsSearchComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectProductsSearchFragment((ProductsSearchFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while detached with no wrapper built yet. After the wrapper exists and
    // isHiltContext is true, the cached wrapper is returned even once the host context is null.
    if (super.getContext() == null && !isHiltContext) {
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
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the returned clone get a wrapper bound to this fragment rather than
    // the plain host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Throws with this message when an existing wrapper belongs to another activity, meaning the
    // same instance was attached to a different activity.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
