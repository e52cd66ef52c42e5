package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.SMSFragment;

/** Injector of SMSFragment, implemented by the fragment component. */
public interface SMSFragmentInjector {
  void injectSMSFragment(SMSFragment instance);
}
