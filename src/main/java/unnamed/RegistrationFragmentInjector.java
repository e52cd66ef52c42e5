package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.RegistrationFragment;

/** Injector of RegistrationFragment, implemented by the fragment component. */
public interface RegistrationFragmentInjector {
  void injectRegistrationFragment(RegistrationFragment instance);
}
