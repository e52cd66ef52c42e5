package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresCategoryFragment;

/** Injector of DarkstoresCategoryFragment, implemented by the fragment component. */
public interface Hilt_DarkstoresCategoryFragment_GeneratedInjector {
  void injectDarkstoresCategoryFragment(DarkstoresCategoryFragment instance);
}
