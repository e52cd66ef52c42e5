package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.home.fragment.HomeFragment;

/** Injector of HomeFragment, implemented by the fragment component. */
public interface HomeFragmentComponent {
  void injectHomeFragment(HomeFragment instance);
}
