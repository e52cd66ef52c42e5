package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.vendor.fragment.AllProductsTabFragment;

/** Injector of AllProductsTabFragment, implemented by the fragment component. */
public interface AllProductsTabFragment_GeneratedInjector {
  void injectAllProductsTabFragment(AllProductsTabFragment instance);
}
