package unnamed;

import com.global.foodpanda.android.fragments.restaurant.RestaurantDetailsFragment;

/**
 * Injector of RestaurantDetailsFragment, implemented by the fragment component.
 */
public interface RestaurantDetailsListener {
    void injectRestaurantDetailsFragment(RestaurantDetailsFragment restaurantDetailsFragment);
}
