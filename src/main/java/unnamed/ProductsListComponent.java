package unnamed;

import com.global.foodpanda.android.fragments.restaurant.ProductsListFragment;

/** Injector of ProductsListFragment, implemented by the fragment component. */
public interface ProductsListComponent {
  void injectProductsListFragment(ProductsListFragment instance);
}
