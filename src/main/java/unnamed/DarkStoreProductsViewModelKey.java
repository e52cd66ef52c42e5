package unnamed;

/** Map key of DarkStoreProductsViewModel among the view models the view-model component builds. */
public final class DarkStoreProductsViewModelKey {
  private DarkStoreProductsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkStoreProductsViewModel";
  }
}
