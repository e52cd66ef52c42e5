package unnamed;

/** Map key of AllVendorsViewModel among the view models the view-model component builds. */
public final class AllVendorsViewModelKey {
  private AllVendorsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.AllVendorsViewModel";
  }
}
