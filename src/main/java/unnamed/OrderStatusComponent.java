package unnamed;

import com.global.foodpanda.android.fragments.checkout.orderStatus.OrderStatusFragment;

/** Injector of OrderStatusFragment, implemented by the fragment component. */
public interface OrderStatusComponent {
  void injectOrderStatusFragment(OrderStatusFragment instance);
}
