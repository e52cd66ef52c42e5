package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.SearchAddressFragment;

/** Injector of SearchAddressFragment, implemented by the fragment component. */
public interface SearchAddressFragmentComponent {
  void injectSearchAddressFragment(SearchAddressFragment instance);
}
