package unnamed;

import com.global.foodpanda.android.fragments.checkout.orderStatus.ActiveOrderFragment;

/** Injector of ActiveOrderFragment, implemented by the fragment component. */
public interface ActiveOrderComponent {
  void injectActiveOrderFragment(ActiveOrderFragment instance);
}
