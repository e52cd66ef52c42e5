package unnamed;

import com.global.foodpanda.android.fragments.restaurant.RestaurantCategoriesFragment;

/** Injector of RestaurantCategoriesFragment, implemented by the fragment component. */
public interface RestaurantCategoriesComponent {
  void injectRestaurantCategoriesFragment(RestaurantCategoriesFragment instance);
}
