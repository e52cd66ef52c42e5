package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.MapsLocationSelectionFragment;

/** Members injector of MapsLocationSelectionFragment. */
public final class MapsLocationSelectionFragmentInjector {
  private MapsLocationSelectionFragmentInjector() {
  }

  /** Sets the remote config that the component hands to MapsLocationSelectionFragment. */
  public static void inject(MapsLocationSelectionFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
