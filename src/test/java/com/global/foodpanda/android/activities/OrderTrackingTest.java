/*
 * Checks that the order status screen follows an order as the server moves it on. Before each
 * test, a Nigerian English session is chosen, a customer signs in and an order is placed, and its
 * code is kept. The open method builds OrderStatusActivity with the extras home passes. The test
 * then tells the server to advance the order and lets the screen's next poll show the new status.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.placeOrder;
import static com.global.foodpanda.android.AppTestSupport.screenText;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Tracking a placed order on OrderStatusActivity, as home opens it for an order code. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest {

    /**
     * Holds the code of the order placed in placeAnOrder; it is set again before each test.
     */
    private String code;

    @Before
    public void placeAnOrder() throws Exception {
        chooseCountryAndLanguage("NG", "en");
        signIn("ada@example.com", "secret123");
        code = placeOrder();
    }

    /** The order's screen, opened as home opens it for an order code. */
    public static OrderStatusActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class);
        // The extras mirror the ones home passes: the order code under "oc", and reorder switched
        // off.
        intent.putExtra("oc", code);
        intent.putExtra("isReorderAvailable", false);
        return Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
    }

    @Test
    public void placedOrderStatusAdvancesOnScreen() throws Exception {
        OrderStatusActivity screen = open(code);
        waitUntil("the order's status", () -> screenText(screen).contains("We are sending your order to the restaurant"));
        // The order is advanced only after the first status is on screen, so the screen has shown
        // the old state; idling the main looper for 61 seconds then moves Robolectric's clock past
        // the one-minute wait, so the screen asks again and gets the next status.
        call("POST", "/_stub/orders/" + code + "/advance", null);
        // the screen asks again after a minute
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitUntil("the next status", () -> screenText(screen).contains("The restaurant accepted your order"));
    }
}
