package unnamed;

/** Map key of ReviewsViewModel among the view models the view-model component builds. */
public final class ReviewsViewModelKey {
  private ReviewsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.ReviewsViewModel";
  }
}
