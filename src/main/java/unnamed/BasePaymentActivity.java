/*
 * A constructor-registered listener calls injectIfNeeded, which casts the component to
 * CardPaymentActivityInjector and this object to CardPaymentActivity. Injection therefore expects
 * the running activity to be a CardPaymentActivity.
 */
package unnamed;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.global.foodpanda.android.activities.CardPaymentActivity;
import com.global.foodpanda.android.custom.activities.FoodPandaActivity;

import dagger.hilt.internal.UnsafeCasts;

/** Base of the card-payment activity: injects it once, when its context becomes available. */
public abstract class BasePaymentActivity extends FoodPandaActivity {
  /**
   * This is set before injecting, so any later call of injectIfNeeded returns without injecting
   * again.
   */
  public boolean injected = false;

  public BasePaymentActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectIfNeeded();
      }
    });
  }

  @Override
  public void injectIfNeeded() {
    if (!injected) {
      injected = true;
      ((CardPaymentActivityInjector) generatedComponent()).injectCardPaymentActivity((CardPaymentActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
