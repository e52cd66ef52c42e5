package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import unnamed.ot3;
import unnamed.CheckoutActivityInjector;
import unnamed.yw0;

public abstract class Hilt_CheckoutActivity extends FoodPandaActivity {
  public Hilt_CheckoutActivity() {
    super();
  }

  public boolean injected = false;

  private void setupContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public void injectActivity()  {
    if (!injected) {
      // Set before injecting, so a repeated context callback injects only once.
      injected = true;
      ((CheckoutActivityInjector) ((yw0) ot3.a(this)).l()).injectCheckoutActivity((CheckoutActivity) ot3.a(this));
    }
  }

  {
    // Runs during construction, so the listener is registered before the activity's context
    // becomes available.
    setupContextListener();
  }
}
