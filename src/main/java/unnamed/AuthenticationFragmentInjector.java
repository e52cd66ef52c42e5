package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AuthenticationFragment;

/** Injector of AuthenticationFragment, implemented by the fragment component. */
public interface AuthenticationFragmentInjector {
  void injectAuthenticationFragment(AuthenticationFragment instance);
}
