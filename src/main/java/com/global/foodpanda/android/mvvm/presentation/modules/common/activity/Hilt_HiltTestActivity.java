package com.global.foodpanda.android.mvvm.presentation.modules.common.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import unnamed.HiltTestActivityInjector;
import unnamed.ot3;
import unnamed.yw0;

public abstract class Hilt_HiltTestActivity extends FoodPandaActivity {
  public Hilt_HiltTestActivity() {
    super();
  }

  public boolean injected = false;

  public final void setupContextListener() {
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
      ((HiltTestActivityInjector) ((yw0) ot3.a(this)).l()).injectHiltTestActivity((HiltTestActivity) ot3.a(this));
    }
  }

  {
    // Runs during construction, so the listener is registered before the activity's context
    // becomes available.
    setupContextListener();
  }
}
