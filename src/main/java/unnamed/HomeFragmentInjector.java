package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.home.fragment.HomeFragment;

/** Members injector of HomeFragment. */
public final class HomeFragmentInjector {
  private HomeFragmentInjector() {
  }

  /** Sets the remote config that the component hands to HomeFragment. */
  public static void inject(HomeFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
