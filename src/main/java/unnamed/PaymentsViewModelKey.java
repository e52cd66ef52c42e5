package unnamed;

/** Map key of PaymentsViewModel among the view models the view-model component builds. */
public final class PaymentsViewModelKey {
  private PaymentsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel";
  }
}
