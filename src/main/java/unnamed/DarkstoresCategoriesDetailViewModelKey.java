package unnamed;

/** Map key of DarkstoresCategoriesDetailViewModel among the view models the view-model component builds. */
public final class DarkstoresCategoriesDetailViewModelKey {
  private DarkstoresCategoriesDetailViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel";
  }
}
