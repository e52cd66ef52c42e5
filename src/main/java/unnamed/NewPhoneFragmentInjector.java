package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.NewPhoneFragment;

/** Injector of NewPhoneFragment, implemented by the fragment component. */
public interface NewPhoneFragmentInjector {
  void injectNewPhoneFragment(NewPhoneFragment instance);
}
