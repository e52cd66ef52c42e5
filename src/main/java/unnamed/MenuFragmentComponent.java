package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MenuFragment;

/** Injector of MenuFragment, implemented by the fragment component. */
public interface MenuFragmentComponent {
  void injectMenuFragment(MenuFragment instance);
}
