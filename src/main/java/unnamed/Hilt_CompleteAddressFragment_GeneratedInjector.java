package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment.CompleteAddressFragment;

/** Injector of CompleteAddressFragment, implemented by the fragment component. */
public interface Hilt_CompleteAddressFragment_GeneratedInjector {
  void injectCompleteAddressFragment(CompleteAddressFragment instance);
}
