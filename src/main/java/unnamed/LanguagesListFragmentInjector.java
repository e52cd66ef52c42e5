package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.LanguagesListFragment;

/** Injector of LanguagesListFragment, implemented by the fragment component. */
public interface LanguagesListFragmentInjector {
  void injectLanguagesListFragment(LanguagesListFragment instance);
}
