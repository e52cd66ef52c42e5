/*
 * Runs Hilt member injection for MainActivity once, when the activity's context becomes available.
 * The constructor registers the listener, and inject() obtains the generated component and hands
 * the activity to its MainActivity-specific injector.
 */
package com.global.foodpanda.android.mvvm.presentation;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.mvvm.presentation.activities.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.MainActivityComponent;

public abstract class Hilt_MainActivity extends BaseActivity {
  public boolean injected = false;

  public Hilt_MainActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public void inject() {
    // The flag makes inject idempotent, so a second call from any other listener does nothing.
    if (!injected) {
      injected = true;
      ((MainActivityComponent) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
          .injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
