/*
 * Injects this activity's fields from its Hilt component once. The instance initializer registers
 * a context-available listener during construction, and that listener starts the injection.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.basket.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.BasketActivityInjector;

public abstract class Hilt_BasketActivity extends FoodPandaActivity {
  public Hilt_BasketActivity() {
    super();
  }

  /**
   * Set before the injector call, so repeat calls to injectIfNeeded return at once, even after a
   * thrown injection.
   */
  public boolean injected = false;

  private void setupContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  public void injectIfNeeded()  {
    if (!injected) {
      injected = true;
      ((BasketActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectBasketActivity((BasketActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  {
    // Registering at construction makes injection happen when onCreate makes the context
    // available, before subclass code following super.onCreate touches injected fields.
    setupContextListener();
  }
}
