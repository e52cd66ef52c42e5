/*
 * Adds Hilt dependency injection to an AppCompatActivity. A lazily created
 * ActivityComponentManager supplies the generated component, and a context-available listener
 * registered in the constructor calls inject() once to inject BaseActivity members. Default
 * ViewModel creation is routed through Hilt's factory, which wraps the activity's own default
 * factory.
 */
package com.global.foodpanda.android.mvvm.presentation.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import unnamed.ActivityComponent;

public abstract class Hilt_BaseActivity extends AppCompatActivity implements
    GeneratedComponentManager<Object> {
  // Generated component manager, accessed via componentManager().

  public volatile ActivityComponentManager componentManager;
  // Lock for the generated component manager.

  public final Object componentLock = new Object();

  /**
   * Set before injecting so inject() runs its body at most once per instance.
   */
  public boolean injected = false;

  public Hilt_BaseActivity() {
    super();
    registerContextListener();
  }

  public final void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(@NonNull Context context) {
        inject();
      }
    });
  }

  @Override
  @NonNull
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @NonNull
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @NonNull
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the volatile field and the lock ensure racing threads create a
    // single manager, and once it is set the unlocked read skips the lock.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Delegate the Factory to Hilt.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
  public void inject() {
    if (!injected) {
      injected = true;
      ((ActivityComponent) generatedComponent()).injectBaseActivity((BaseActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
