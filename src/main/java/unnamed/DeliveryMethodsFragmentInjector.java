package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryMethodsFragment;

/** Members injector of DeliveryMethodsFragment. */
public final class DeliveryMethodsFragmentInjector {
  private DeliveryMethodsFragmentInjector() {
  }

  /** Sets the remote config that the component hands to DeliveryMethodsFragment. */
  public static void inject(DeliveryMethodsFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
