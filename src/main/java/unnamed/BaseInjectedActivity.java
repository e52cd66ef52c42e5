/*
 * Base activity that builds a Hilt ActivityComponentManager lazily and injects the activity's
 * dependencies once its context becomes available. The constructor registers a context-available
 * listener that calls injectIfNeeded. That method checks the injected flag, then asks the
 * generated component to inject this activity as a FoodPandaActivity. getComponentManager creates
 * the manager on first use under componentLock, and both generatedComponent and the default
 * ViewModel factory go through it.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseInjectedActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {
   /**
    * Volatile so that the double-checked lock in getComponentManager publishes a fully built
    * manager to other threads.
    */
   public volatile ActivityComponentManager componentManager;
   public final Object componentLock = new Object();
   public boolean injected = false;

   public BaseInjectedActivity() {
      this.setupContextListener();
   }

   public void injectIfNeeded() {
      if(!this.injected) {
         // The flag is set before injecting, so a second context-available callback does not
         // inject again.
         this.injected = true;
         ((FoodPandaActivityInjector)this.generatedComponent()).injectFoodPandaActivity((FoodPandaActivity) UnsafeCasts.unsafeCast(this));
      }

   }

   public final ActivityComponentManager getComponentManager() {
      if(this.componentManager == null) {
         synchronized(this.componentLock) {
            if(this.componentManager == null) {
               this.componentManager = this.createComponentManager();
            }
         }
      }

      return this.componentManager;
   }

   public ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   private void setupContextListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            BaseInjectedActivity.this.injectIfNeeded();
         }
      });
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   @Override
   public final Object generatedComponent() {
      return this.getComponentManager().generatedComponent();
   }
}
