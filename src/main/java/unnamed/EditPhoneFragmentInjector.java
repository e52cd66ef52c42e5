package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.EditPhoneFragment;

/** Injector of EditPhoneFragment, implemented by the fragment component. */
public interface EditPhoneFragmentInjector {
  void injectEditPhoneFragment(EditPhoneFragment instance);
}
