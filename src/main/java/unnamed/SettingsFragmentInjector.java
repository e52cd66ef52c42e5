package unnamed;

import com.global.foodpanda.android.fragments.other.SettingsFragment;

/** Injector of SettingsFragment, implemented by the fragment component. */
public interface SettingsFragmentInjector {
  void injectSettingsFragment(SettingsFragment instance);

  /** SettingsFragment declares no field for the remote config, so nothing is set. */
  static void inject(SettingsFragment instance, RemoteConfigWrapper remoteConfig) {
  }
}
