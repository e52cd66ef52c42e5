package unnamed;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.JPayFragment;

/** Injector of JPayFragment, implemented by the fragment component. */
public interface JPayFragmentComponent {
  void injectJPayFragment(JPayFragment instance);
}
