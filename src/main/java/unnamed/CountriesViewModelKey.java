package unnamed;

/** Map key of CountriesViewModel among the view models the view-model component builds. */
public final class CountriesViewModelKey {
  private CountriesViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel";
  }
}
