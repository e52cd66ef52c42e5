package unnamed;

/** Map key of DarkstoresViewModel among the view models the view-model component builds. */
public final class DarkstoresViewModelKey {
  private DarkstoresViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresViewModel";
  }
}
