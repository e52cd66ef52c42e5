package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryHoursFragment;

/** Injector of DeliveryHoursFragment, implemented by the fragment component. */
public interface Hilt_DeliveryHoursFragment_GeneratedInjector {
  void injectDeliveryHoursFragment(DeliveryHoursFragment instance);
}
