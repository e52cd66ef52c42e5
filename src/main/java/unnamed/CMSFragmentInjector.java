package unnamed;

import com.global.foodpanda.android.fragments.other.CMSFragment;

/** Injector of CMSFragment, implemented by the fragment component. */
public interface CMSFragmentInjector {
  void injectCMSFragment(CMSFragment instance);
}
