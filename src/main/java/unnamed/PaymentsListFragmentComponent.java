package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PaymentsListFragment;

/** Injector of PaymentsListFragment, implemented by the fragment component. */
public interface PaymentsListFragmentComponent {
  void injectPaymentsListFragment(PaymentsListFragment instance);
}
