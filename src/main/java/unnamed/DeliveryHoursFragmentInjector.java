package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryHoursFragment;

/** Members injector of DeliveryHoursFragment. */
public final class DeliveryHoursFragmentInjector {
  private DeliveryHoursFragmentInjector() {
  }

  /** Sets the remote config that the component hands to DeliveryHoursFragment. */
  public static void inject(DeliveryHoursFragment instance, RemoteConfigWrapper remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
