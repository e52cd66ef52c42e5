package unnamed;

import com.global.foodpanda.android.JumiaFoodApplication;

/** Injector of JumiaFoodApplication, implemented by the application component. */
public interface ApplicationInjector {
  void injectApplication(JumiaFoodApplication application);
}
