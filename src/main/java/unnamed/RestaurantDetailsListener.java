package unnamed;

import com.global.foodpanda.android.fragments.restaurant.RestaurantDetailsFragment;

/**
 * Notified with the details fragment when it reports itself ready.
 */
public interface RestaurantDetailsListener {
    void onDetailsReady(RestaurantDetailsFragment restaurantDetailsFragment);
}
