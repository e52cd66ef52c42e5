package unnamed;

/** Map key of RestaurantCategoriesViewModel among the view models the view-model component builds. */
public final class RestaurantCategoriesViewModelKey {
  private RestaurantCategoriesViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantCategoriesViewModel";
  }
}
