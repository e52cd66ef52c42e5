/*
 * Gives PaymentCardsFragment Hilt injection on top of BaseFragment. The first attach wraps the
 * host context in a Hilt wrapper and injects the fragment's members through its generated
 * component, guarded so injection happens once. getContext hands out that wrapper rather than the
 * raw context, and onGetLayoutInflater clones the inflater with a fragment-bound wrapper so
 * inflated views resolve dependencies from this fragment. Both constructors only forward to
 * BaseFragment.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.MainThread;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.BaseFragment;
import unnamed.PaymentCardsComponent;

public abstract class Hilt_PaymentCardsFragment extends BaseFragment {
  public ContextWrapper contextWrapper;

  public boolean contextFromParent;

  public boolean injected = false;

  /**
   * The layout id is passed straight to BaseFragment; the no-argument form relies on
   * BaseFragment's default constructor instead.
   */
  public Hilt_PaymentCardsFragment(@LayoutRes int layoutResID) {
    super(layoutResID);
  }

  public Hilt_PaymentCardsFragment() {
  }

  public final void injectContext() {
    // Created only on the first call; contextFromParent is read from the same context at that
    // moment and not updated later.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFromParent = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    // Returns null after detach unless the get-context fix is disabled, in which case the old
    // wrapper is still returned.
    if (super.getContext() == null && !contextFromParent) {
      return null;
    }
    injectContext();
    return contextWrapper;
  }

  @Override
  public void inject() {
    // A repeated attach reaches this point again, and the flag stops a second injection.
    if (injected) {
      return;
    }
    injected = true;
    ((PaymentCardsComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectPaymentCardsFragment((PaymentCardsFragment) UnsafeCasts.unsafeCast(this));
  }

  @Override
  @CallSuper
  public void onAttach(Context context) {
    super.onAttach(context);
    injectContext();
    inject();
  }

  @Override
  @CallSuper
  @MainThread
  public void onAttach(Activity activtity) {
    super.onAttach(activtity);
    // Rejects reattaching this instance to a different activity, because the cached wrapper would
    // still point at the first one.
    Preconditions.checkState(!(contextWrapper != null && FragmentComponentManager.findActivity(contextWrapper) != activtity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Without this clone, views inflated by the fragment would see only the activity's context and
    // not the fragment component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}
