package com.global.foodpanda.android;

import android.app.Application;

import androidx.annotation.CallSuper;

import unnamed.ApplicationContextModule;
import unnamed.ApplicationInjector;
import unnamed.ComponentManager;
import unnamed.ComponentSupplier;
import unnamed.ContextUnwrapper;
import unnamed.GeneratedComponentManager;

/**
 * Base application that builds the app component and injects the JumiaFoodApplication instance
 * once, during onCreate.
 */
public abstract class Hilt_JumiaFoodApplication extends Application implements GeneratedComponentManager {


  /**
   * The component is built on first request, with this application as its context module.
   */
  public final ComponentManager componentManager = new ComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder().applicationContextModule(new ApplicationContextModule(Hilt_JumiaFoodApplication.this)).build();
    }
  });


  public boolean injected = false;

  public final ComponentManager getComponentManager() {
    return componentManager;
  }

  /**
   * The flag is set before injecting, so any later call, even one made during injection, does
   * nothing.
   */
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ApplicationInjector) generatedComponent()).inject((JumiaFoodApplication) ContextUnwrapper.unwrap(this));
    }
  }

  @Override

  @CallSuper
  public void onCreate() {
    // Injection runs before super.onCreate(), so injected fields are set before start-up goes on.
    injectIfNeeded();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
