package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.allvendors.fragment.AllVendorsFragment;

/** Injector of AllVendorsFragment, implemented by the fragment component. */
public interface AllVendorsFragmentInjector {
  void injectAllVendorsFragment(AllVendorsFragment instance);

  /** AllVendorsFragment declares no field for the remote config, so nothing is set. */
  static void inject(AllVendorsFragment instance, RemoteConfigWrapper remoteConfig) {
  }
}
