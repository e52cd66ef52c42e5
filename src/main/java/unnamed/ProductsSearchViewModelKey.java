package unnamed;

/** Map key of ProductsSearchViewModel among the view models the view-model component builds. */
public final class ProductsSearchViewModelKey {
  private ProductsSearchViewModelKey() {
  }

  public static String provide() {
    return "com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsSearchViewModel";
  }
}
