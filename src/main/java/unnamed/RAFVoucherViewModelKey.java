package unnamed;

/** Map key of RAFVoucherViewModel among the view models the view-model component builds. */
public final class RAFVoucherViewModelKey {
  private RAFVoucherViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.RAFVoucherViewModel";
  }
}
