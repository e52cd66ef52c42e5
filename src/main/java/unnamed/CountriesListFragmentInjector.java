package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.CountriesListFragment;

/** Injector of CountriesListFragment, implemented by the fragment component. */
public interface CountriesListFragmentInjector {
  void injectCountriesListFragment(CountriesListFragment instance);

  /** Sets the remote config that the component hands to CountriesListFragment. */
  static void inject(CountriesListFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
