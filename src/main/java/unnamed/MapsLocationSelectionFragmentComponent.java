package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.MapsLocationSelectionFragment;

/** Injector of MapsLocationSelectionFragment, implemented by the fragment component. */
public interface MapsLocationSelectionFragmentComponent {
  void injectMapsLocationSelectionFragment(MapsLocationSelectionFragment instance);
}
