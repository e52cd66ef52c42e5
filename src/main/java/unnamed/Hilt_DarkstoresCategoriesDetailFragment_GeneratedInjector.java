package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresCategoriesDetailFragment;

/** Injector of DarkstoresCategoriesDetailFragment, implemented by the fragment component. */
public interface Hilt_DarkstoresCategoriesDetailFragment_GeneratedInjector {
  void injectDarkstoresCategoriesDetailFragment(DarkstoresCategoriesDetailFragment instance);
}
