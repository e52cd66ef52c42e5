package unnamed;

/** Map key of ProductsViewModel among the view models the view-model component builds. */
public final class ProductsViewModelKey {
  private ProductsViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel";
  }
}
