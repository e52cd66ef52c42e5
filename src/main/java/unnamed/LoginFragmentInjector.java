package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.LoginFragment;

/** Injector of LoginFragment, implemented by the fragment component. */
public interface LoginFragmentInjector {
  void injectLoginFragment(LoginFragment instance);
}
