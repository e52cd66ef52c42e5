package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.EmailValidationFragment;

/** Injector of EmailValidationFragment, implemented by the fragment component. */
public interface EmailValidationFragmentInjector {
  void injectEmailValidationFragment(EmailValidationFragment instance);
}
