package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.EditAccountFragment;

/** Injector of EditAccountFragment, implemented by the fragment component. */
public interface EditAccountFragmentInjector {
  void injectEditAccountFragment(EditAccountFragment instance);
}
