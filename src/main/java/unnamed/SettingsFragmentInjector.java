package unnamed;

import com.global.foodpanda.android.fragments.other.SettingsFragment;

/** Injector of SettingsFragment, implemented by the fragment component. */
public interface SettingsFragmentInjector {
  void injectSettingsFragment(SettingsFragment instance);

  /** Sets the remote config that the component hands to SettingsFragment (its remoteConfig). */
  static void inject(SettingsFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
