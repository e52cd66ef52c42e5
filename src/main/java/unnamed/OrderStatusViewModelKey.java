package unnamed;

/** Map key of OrderStatusViewModel among the view models the view-model component builds. */
public final class OrderStatusViewModelKey {
  private OrderStatusViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel";
  }
}
