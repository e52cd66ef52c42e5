package unnamed;

/** Map key of OrderHistoryViewModel among the view models the view-model component builds. */
public final class OrderHistoryViewModelKey {
  private OrderHistoryViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderHistoryViewModel";
  }
}
