/*
 * Base for the address book screen that performs Hilt member injection: the constructor registers
 * a context-available listener, and when it fires, injectIfNeeded asks the activity's generated
 * component to inject this instance as an AddressBookActivity.
 */
package com.global.foodpanda.android.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.AddressBookComponent;

public abstract class BaseAddressBookActivity extends FoodPandaActivity {
  public boolean injected = false;

  public BaseAddressBookActivity() {
    super();
    this.setupContextListener();
  }

  @Override
  public void injectIfNeeded() {
    if (!this.injected) {
      // Set before injecting so any later call, such as a repeated context callback, does nothing.
      this.injected = true;
      ((AddressBookComponent) ((GeneratedComponentManager)UnsafeCasts.unsafeCast(this)).generatedComponent()).injectAddressBookActivity((AddressBookActivity)UnsafeCasts.unsafeCast(this));
    }

  }

  public final void setupContextListener() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }
}
