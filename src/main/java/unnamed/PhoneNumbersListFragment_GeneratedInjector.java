package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.PhoneNumbersListFragment;

/** Injector of PhoneNumbersListFragment, implemented by the fragment component. */
public interface PhoneNumbersListFragment_GeneratedInjector {
  void injectPhoneNumbersListFragment(PhoneNumbersListFragment instance);
}
