package unnamed;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

/** Injector of FoodPandaActivity, implemented by the activity component. */
public interface FoodPandaActivityInjector {
  void injectFoodPandaActivity(FoodPandaActivity instance);

  /** Sets the remote config that the component hands to FoodPandaActivity. */
  static void inject(FoodPandaActivity instance, RemoteConfigWrapper remoteConfig) {
    instance.dataSource = remoteConfig;
  }
}
