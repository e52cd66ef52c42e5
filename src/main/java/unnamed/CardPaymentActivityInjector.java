package unnamed;

import com.global.foodpanda.android.activities.CardPaymentActivity;

/** Injector of CardPaymentActivity, implemented by the activity component. */
public interface CardPaymentActivityInjector {
  void injectCardPaymentActivity(CardPaymentActivity instance);
}
