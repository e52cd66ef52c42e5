package unnamed;

import com.global.foodpanda.android.fragments.user.reorder.ReorderChildFragment;

/** Injector of ReorderChildFragment, implemented by the fragment component. */
public interface ReorderChildFragmentInjector {
  void injectReorderChildFragment(ReorderChildFragment instance);
}
