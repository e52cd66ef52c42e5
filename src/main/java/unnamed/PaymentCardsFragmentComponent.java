package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentCardsFragment;

/** Injector of PaymentCardsFragment, implemented by the fragment component. */
public interface PaymentCardsFragmentComponent {
  void injectPaymentCardsFragment(PaymentCardsFragment instance);
}
