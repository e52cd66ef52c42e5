package unnamed;

/** Map key of RestaurantViewModel among the view models the view-model component builds. */
public final class RestaurantViewModelKey {
  private RestaurantViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel";
  }
}
