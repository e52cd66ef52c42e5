/*
 * Performs one-time field injection of this activity from its Hilt component, driven by a
 * context-available listener that the instance initializer installs during construction.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.CheckoutActivityInjector;

public abstract class Hilt_CheckoutActivity extends FoodPandaActivity {
  public Hilt_CheckoutActivity() {
    super();
  }

  /**
   * Switched on before injecting, so further injectIfNeeded calls are no-ops, including after an
   * injector failure.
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
      ((CheckoutActivityInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectCheckoutActivity((CheckoutActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  {
    // Because this runs during construction, the listener exists before onCreate reports the
    // context. Fields are therefore injected before subclass code after super.onCreate runs.
    setupContextListener();
  }
}
