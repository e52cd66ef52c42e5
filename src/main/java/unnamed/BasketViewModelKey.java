package unnamed;

/** Map key of BasketViewModel among the view models the view-model component builds. */
public final class BasketViewModelKey {
  private BasketViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.BasketViewModel";
  }
}
