package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.CreditCardListFragment;

/** Injector of CreditCardListFragment, implemented by the fragment component. */
public interface CreditCardListFragmentComponent {
  void injectCreditCardListFragment(CreditCardListFragment instance);
}
