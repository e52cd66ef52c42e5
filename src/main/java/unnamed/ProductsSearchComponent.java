package unnamed;

import com.global.foodpanda.android.fragments.restaurant.ProductsSearchFragment;

/** Injector of ProductsSearchFragment, implemented by the fragment component. */
public interface ProductsSearchComponent {
  void injectProductsSearchFragment(ProductsSearchFragment instance);
}
