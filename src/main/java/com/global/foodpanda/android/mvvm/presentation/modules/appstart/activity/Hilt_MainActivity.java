/*
 * Injects this activity's fields from its Hilt component once. The injection is triggered by a
 * context-available listener that the instance initializer registers during construction.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.mvvm.presentation.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.MainActivityInjector;

public abstract class Hilt_MainActivity extends BaseActivity {
  public Hilt_MainActivity() {
    super();
  }

  /**
   * Flipped before the injector call, so any later call does nothing, even if injection threw.
   */
  public boolean injected = false;

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public void injectActivity() {
    if (!injected) {
      injected = true;
      ((MainActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectMainActivity((MainActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  {
    // Registering here, during construction, makes injection run once the context is available in
    // onCreate, before subclass code after super.onCreate reads injected fields.
    registerContextListener();
  }
}
