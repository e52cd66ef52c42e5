package unnamed;

/** Map key of OrderViewModel among the view models the view-model component builds. */
public final class OrderViewModelKey {
  private OrderViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderViewModel";
  }
}
