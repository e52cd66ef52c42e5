package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryDatesFragment;

/** Injector of DeliveryDatesFragment, implemented by the fragment component. */
public interface Hilt_DeliveryDatesFragment_GeneratedInjector {
  void injectDeliveryDatesFragment(DeliveryDatesFragment instance);
}
