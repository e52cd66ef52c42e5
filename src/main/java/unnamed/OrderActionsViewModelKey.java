package unnamed;

/** Map key of OrderActionsViewModel among the view models the view-model component builds. */
public final class OrderActionsViewModelKey {
  private OrderActionsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderActionsViewModel";
  }
}
