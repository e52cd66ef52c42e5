package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.OnboardingFragment;

/** Injector of OnboardingFragment, implemented by the fragment component. */
public interface OnboardingFragmentInjector {
  void injectOnboardingFragment(OnboardingFragment instance);
}
