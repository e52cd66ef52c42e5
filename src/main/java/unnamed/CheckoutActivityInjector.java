package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutActivity;

/** Injector of CheckoutActivity, implemented by the activity component. */
public interface CheckoutActivityInjector {
  void injectCheckoutActivity(CheckoutActivity instance);

  /** Sets the remote config that the component hands to CheckoutActivity. */
  static void inject(CheckoutActivity instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
