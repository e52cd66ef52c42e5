package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryDatesFragment;

/** Members injector of DeliveryDatesFragment. */
public final class DeliveryDatesFragmentInjector {
  private DeliveryDatesFragmentInjector() {
  }

  /** Sets the remote config that the component hands to DeliveryDatesFragment. */
  public static void inject(DeliveryDatesFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
