package unnamed;

/** Map key of JumiaPayViewModel among the view models the view-model component builds. */
public final class JumiaPayViewModelKey {
  private JumiaPayViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel";
  }
}
