package unnamed;

import com.global.foodpanda.android.activities.OrderStatusActivity;

/** Injector of OrderStatusActivity, implemented by the activity component. */
public interface OrderStatusActivityComponent {
  void injectOrderStatusActivity(OrderStatusActivity instance);
}
