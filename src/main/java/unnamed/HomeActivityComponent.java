package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;

/** Injector of HomeActivity, implemented by the activity component. */
public interface HomeActivityComponent {
  void injectHomeActivity(HomeActivity instance);
}
