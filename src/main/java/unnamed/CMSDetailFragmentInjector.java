package unnamed;

import com.global.foodpanda.android.fragments.other.CMSDetailFragment;

/** Injector of CMSDetailFragment, implemented by the fragment component. */
public interface CMSDetailFragmentInjector {
  void injectCMSDetailFragment(CMSDetailFragment instance);
}
