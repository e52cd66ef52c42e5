package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsMainFragment;

/** Injector of PaymentsMainFragment, implemented by the fragment component. */
public interface PaymentsMainFragmentComponent {
  void injectPaymentsMainFragment(PaymentsMainFragment instance);
}
