package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment.DarkstoresHomeFragment;

/** Injector of DarkstoresHomeFragment, implemented by the fragment component. */
public interface Hilt_DarkstoresHomeFragment_GeneratedInjector {
  void injectDarkstoresHomeFragment(DarkstoresHomeFragment instance);
}
