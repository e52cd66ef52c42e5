package unnamed;

/** Map key of HomeViewModel among the view models the view-model component builds. */
public final class HomeViewModelKey {
  private HomeViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.HomeViewModel";
  }
}
