package unnamed;

import com.global.foodpanda.android.fragments.payment.PaymentOptionsFragment;

/** Injector of PaymentOptionsFragment, implemented by the fragment component. */
public interface PaymentOptionsComponent {
  void injectPaymentOptionsFragment(PaymentOptionsFragment instance);
}
