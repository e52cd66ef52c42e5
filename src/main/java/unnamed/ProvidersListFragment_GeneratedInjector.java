package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.ProvidersListFragment;

/** Injector of ProvidersListFragment, implemented by the fragment component. */
public interface ProvidersListFragment_GeneratedInjector {
  void injectProvidersListFragment(ProvidersListFragment instance);
}
