package unnamed;

/** Map key of VendorsViewModel among the view models the view-model component builds. */
public final class VendorsViewModelKey {
  private VendorsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel";
  }
}
