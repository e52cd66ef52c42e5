package unnamed;

import com.global.foodpanda.android.fragments.newcheckout.PaymentMethodsListFragment;

/** Injector of PaymentMethodsListFragment, implemented by the fragment component. */
public interface PaymentMethodsListFragmentInjector {
  void injectPaymentMethodsListFragment(PaymentMethodsListFragment instance);
}
