/*
 * Base for the restaurant screen that injects its dependencies through Hilt: a context-available
 * listener calls injectIfNeeded, which requires this instance to be a RestaurantActivity and
 * injects it through the generated RestaurantComponent.
 */
package com.global.foodpanda.android.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.RestaurantComponent;

public abstract class BaseRestaurantActivity extends FoodPandaActivity {
  public boolean injected = false;

  public BaseRestaurantActivity() {
    super();
    // Called in the constructor so the listener exists before the context becomes available.
    this.setupContextListener();
  }

  @Override
  public void injectIfNeeded() {
    if (!this.injected) {
      this.injected = true;
      ((RestaurantComponent)((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectRestaurantActivity((RestaurantActivity)UnsafeCasts.unsafeCast(this));
    }

  }

  private void setupContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }
}
