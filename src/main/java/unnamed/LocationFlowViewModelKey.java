package unnamed;

/** Map key of LocationFlowViewModel among the view models the view-model component builds. */
public final class LocationFlowViewModelKey {
  private LocationFlowViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel";
  }
}
