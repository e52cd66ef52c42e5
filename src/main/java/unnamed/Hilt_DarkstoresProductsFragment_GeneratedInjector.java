package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresProductsFragment;

/** Injector of DarkstoresProductsFragment, implemented by the fragment component. */
public interface Hilt_DarkstoresProductsFragment_GeneratedInjector {
  void injectDarkstoresProductsFragment(DarkstoresProductsFragment instance);
}
