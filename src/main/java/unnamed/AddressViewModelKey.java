package unnamed;

/** Map key of AddressViewModel among the view models the view-model component builds. */
public final class AddressViewModelKey {
  private AddressViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel";
  }
}
