package com.global.foodpanda.android.fragments.restaurant;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

import unnamed.ProductsSearchComponent;
import unnamed.ih2;
import unnamed.ot3;
import unnamed.tt0;
import unnamed.ut0;
import unnamed.yw0;

/**
 * Base class that gives the fragment a wrapped context and injects its members once on attach.
 */
abstract class Hilt_ProductsSearchFragment extends FoodpandaFragment {
  public ContextWrapper componentContext;

  public boolean isHiltContext;

  /**
   * Both onAttach overloads call injectMembers, so this flag keeps injection to at most one run.
   */
  public boolean isInjected = false;

  // Required empty public constructor
  public Hilt_ProductsSearchFragment() {
  }

  /**
   * Built only on the first call. The context flag is captured at the same moment and never
   * updated later.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      componentContext = tt0.b(super.getContext(), this);
      isHiltContext = ut0.a(super.getContext());
    }
  }

  @Override
  public void injectMembers() {
    if (!isInjected) {
      isInjected = true;
      ((ProductsSearchComponent) ((yw0) ot3.a(this)).l()).injectProductsSearch((ProductsSearchFragment) ot3.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null only while detached and the flag is false. Otherwise it returns the cached
    // wrapper, even after detach.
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
    // The clone makes views inflated by this fragment receive the wrapped context.
    return inflater.cloneInContext(tt0.c(inflater, this));
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = componentContext;
    // Fails when the fragment is re-attached to an activity other than the one the cached wrapper
    // came from. That wrapper is never rebuilt.
    ih2.c(wrapper == null || tt0.d(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureComponentContext();
    injectMembers();
  }
}
