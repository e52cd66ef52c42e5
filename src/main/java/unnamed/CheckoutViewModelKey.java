package unnamed;

/** Map key of CheckoutViewModel among the view models the view-model component builds. */
public final class CheckoutViewModelKey {
  private CheckoutViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel";
  }
}
