package unnamed;

import com.global.foodpanda.android.activities.RestaurantActivity;

/** Injector of RestaurantActivity, implemented by the activity component. */
public interface RestaurantComponent {
  void injectRestaurantActivity(RestaurantActivity instance);
}
