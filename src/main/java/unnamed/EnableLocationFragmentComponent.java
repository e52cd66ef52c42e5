package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.EnableLocationFragment;

/** Injector of EnableLocationFragment, implemented by the fragment component. */
public interface EnableLocationFragmentComponent {
  void injectEnableLocationFragment(EnableLocationFragment instance);
}
