package unnamed;

import com.global.foodpanda.android.fragments.user.JumiaPrimeFragment;

/** Injector of JumiaPrimeFragment, implemented by the fragment component. */
public interface JumiaPrimeFragmentInjector {
  void injectJumiaPrimeFragment(JumiaPrimeFragment instance);
}
