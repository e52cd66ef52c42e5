/*
 * Opens the payment list at checkout and waits for "Cash on delivery". It then recreates the
 * activity, as a rotation would, and waits for the same text on the new instance.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.recreate;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;

import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Checkout's payment list, recreated by the system (a rotation) while it shows, comes back with its payment types. */
@RunWith(RobolectricTestRunner.class)
public class PaymentListRecreatedTest {

    @Test
    public void paymentListComesBackWhenCheckoutIsRecreated() throws Exception {
        // Passes null as the payment, where other tests pass a payment name.
        CheckoutActivity checkout = CheckoutTest.mamaPutPaidWith("ada@example.com", null);
        checkout.findViewById(R.id.tvEditPayment).performClick();
        step(checkout, "payment types", () -> byText(checkout, "Cash on delivery") != null);

        // Later checks must run on the returned activity, not on the one passed in.
        CheckoutActivity recreated = recreate(checkout);
        step(recreated, "payment types again", () -> byText(recreated, "Cash on delivery") != null);
    }
}
