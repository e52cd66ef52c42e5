package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;

/** Injector of SplashActivity, implemented by the activity component. */
public interface SplashActivityInjector {
  void injectSplashActivity(SplashActivity instance);

  /** Sets the remote config that the component hands to SplashActivity. */
  static void inject(SplashActivity instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
