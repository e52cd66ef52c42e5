package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;

/** Injector of MainActivity, implemented by the activity component. */
public interface MainActivityInjector {
  void injectMainActivity(MainActivity instance);

  /** Sets the remote config that the component hands to MainActivity. */
  static void inject(MainActivity instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
