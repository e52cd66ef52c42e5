/*
 * Declares a single method that accepts a RAFMainFragment instance for injection.
 */
package unnamed;

import com.global.foodpanda.android.fragments.user.RAFMainFragment;

public interface RafFragmentInjector {
    void injectRAFMainFragment(RAFMainFragment instance);
}
