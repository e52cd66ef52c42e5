package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.deliverymethods.fragment.DeliveryMethodsFragment;

/** Injector of DeliveryMethodsFragment, implemented by the fragment component. */
public interface Hilt_DeliveryMethodsFragment_GeneratedInjector {
  void injectDeliveryMethodsFragment(DeliveryMethodsFragment instance);
}
