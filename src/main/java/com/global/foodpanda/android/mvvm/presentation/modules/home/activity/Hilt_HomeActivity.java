/*
 * Injects HomeActivity through its Hilt component. The constructor registers a listener, and when
 * a context becomes available that listener calls injectIfNeeded, so members are filled in before
 * the activity code that runs after that point uses them.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.HomeActivityComponent;

public abstract class Hilt_HomeActivity extends FoodPandaActivity {
  public boolean injected = false;

  public Hilt_HomeActivity() {
    super();
    _initHiltInternal();
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      // The flag is raised before the component call, so any later context-available callback
      // skips injection. The casts throw ClassCastException if this object is not a
      // GeneratedComponentManager, its component is not a HomeActivityComponent, or it is not a
      // HomeActivity.
      injected = true;
      ((HomeActivityComponent) ((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectHomeActivity((HomeActivity) UnsafeCasts.unsafeCast(this));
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
