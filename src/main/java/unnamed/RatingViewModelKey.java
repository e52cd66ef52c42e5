package unnamed;

/** Map key of RatingViewModel among the view models the view-model component builds. */
public final class RatingViewModelKey {
  private RatingViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.RatingViewModel";
  }
}
