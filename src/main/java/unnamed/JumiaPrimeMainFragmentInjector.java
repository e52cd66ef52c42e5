package unnamed;

import com.global.foodpanda.android.fragments.user.JumiaPrimeMainFragment;

/** Injector of JumiaPrimeMainFragment, implemented by the fragment component. */
public interface JumiaPrimeMainFragmentInjector {
  void injectJumiaPrimeMainFragment(JumiaPrimeMainFragment instance);
}
