package unnamed;

/** Map key of DeeplinkViewModel among the view models the view-model component builds. */
public final class DeeplinkViewModelKey {
  private DeeplinkViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel";
  }
}
