package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;

/** Members injector of HomeActivity. */
public final class HomeActivityInjector {
  private HomeActivityInjector() {
  }

  /** Sets the remote config that the component hands to HomeActivity. */
  public static void inject(HomeActivity instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
