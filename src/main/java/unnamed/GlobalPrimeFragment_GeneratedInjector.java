package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.prime.fragment.GlobalPrimeFragment;

/** Injector of GlobalPrimeFragment, implemented by the fragment component. */
public interface GlobalPrimeFragment_GeneratedInjector {
  void injectGlobalPrimeFragment(GlobalPrimeFragment instance);
}
