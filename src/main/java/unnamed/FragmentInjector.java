package unnamed;

import com.global.foodpanda.android.fragments.payment.newcreditcard.NewCreditCardFragment;

/** Injector of NewCreditCardFragment, implemented by the fragment component. */
public interface FragmentInjector {
  void injectNewCreditCardFragment(NewCreditCardFragment instance);
}
