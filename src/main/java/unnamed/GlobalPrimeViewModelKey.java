package unnamed;

/** Map key of GlobalPrimeViewModel among the view models the view-model component builds. */
public final class GlobalPrimeViewModelKey {
  private GlobalPrimeViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel";
  }
}
