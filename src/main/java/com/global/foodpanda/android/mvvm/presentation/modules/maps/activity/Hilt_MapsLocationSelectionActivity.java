/*
 * Injects MapsLocationSelectionActivity through its Hilt component. The constructor registers a
 * listener, and each time a context becomes available the listener calls injectIfNeeded. The
 * injected flag then makes sure the component is asked only once per instance.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.MapsLocationSelectionActivityComponent;

public abstract class Hilt_MapsLocationSelectionActivity extends FoodPandaActivity {
  public boolean injected = false;

  public Hilt_MapsLocationSelectionActivity() {
    super();
    _initHiltInternal();
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // The flag is set before the component call, so a repeated callback returns without
      // injecting. The casts throw ClassCastException if this object or its component has a
      // different type than expected.
      injected = true;
      ((MapsLocationSelectionActivityComponent) ((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMapsLocationSelectionActivity((MapsLocationSelectionActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  public final void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }
}
