/*
 * Supplies the application's dependency-injection root: a component manager builds the app
 * component on request, and the application injects itself into it once, before the rest of
 * startup runs. The component is built from an application-context module that wraps this
 * application, and every later request for the component goes through the same manager.
 */
package com.global.foodpanda.android;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ApplicationInjector;

public abstract class Hilt_JumiaFoodApplication extends Application implements GeneratedComponentManager<Object> {


  /**
   * The supplier runs only when the manager needs a component; Hilt's application manager builds
   * it once and then hands back that same instance.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerAppComponent.builder().applicationContextModule(new ApplicationContextModule(Hilt_JumiaFoodApplication.this)).build();
    }
  });


  /**
   * Guards against a second injection; it is set before injecting, so a re-entrant call during
   * injection returns at once.
   */
  public boolean injected = false;

  public final ApplicationComponentManager getComponentManager() {
    return componentManager;
  }

  /**
   * Injects this application through the generated component the first time it is called and does
   * nothing on later calls.
   */
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((ApplicationInjector) generatedComponent()).injectApplication((JumiaFoodApplication) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override

  @CallSuper
  public void onCreate() {
    // Injection runs before super.onCreate, so injected fields are already set when the base class
    // and any subclass code in onCreate use them.
    injectIfNeeded();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }
}
