package com.global.foodpanda.android.mvvm.presentation.modules.account;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;

import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;

import unnamed.ComponentContextFactory;
import unnamed.EditAccountComponent;
import unnamed.ContextInjectionCheck;
import unnamed.GeneratedComponentManager;
import unnamed.Preconditions;
import unnamed.UnsafeCasts;

public abstract class Hilt_EditAccountFragment extends FoodpandaFragment {
  public ContextWrapper contextWrapper;

  public boolean contextFromParent;

  public boolean injected = false;

  public final void injectContext() {
    if (contextWrapper == null) {
      contextWrapper = ComponentContextFactory.createContextWrapper(super.getContext(), this);
      contextFromParent = ContextInjectionCheck.hasParentContext(super.getContext());
    }
  }

  @Override
  public Context getContext() {
    if (super.getContext() == null && !contextFromParent) {
      return null;
    }
    injectContext();
    return contextWrapper;
  }

  @Override
  public void inject() {
    if (injected) {
      return;
    }
    injected = true;
    ((EditAccountComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
        .injectEditAccountFragment((EditAccountFragment) UnsafeCasts.unsafeCast(this));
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
    Preconditions.checkState(!(contextWrapper != null && ComponentContextFactory.getBaseActivity(contextWrapper) != activtity), "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    injectContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(ComponentContextFactory.createInflaterContext(inflater, this));
  }
}
