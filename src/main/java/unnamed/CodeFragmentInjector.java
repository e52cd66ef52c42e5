package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.CodeFragment;

/** Injector of CodeFragment, implemented by the fragment component. */
public interface CodeFragmentInjector {
  void injectCodeFragment(CodeFragment instance);
}
