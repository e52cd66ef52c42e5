package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsTabFragment;

/** Injector of PaymentsTabFragment, implemented by the fragment component. */
public interface PaymentsTabFragmentComponent {
  void injectPaymentsTabFragment(PaymentsTabFragment instance);
}
