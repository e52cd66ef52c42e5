/*
 * Reaches home, signs a customer in and places an order on the test server. It then builds a fresh
 * home screen and waits for the active-order view to be shown. Tapping that view must start
 * OrderStatusActivity carrying the order's code, and that screen must show the order's first
 * status.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.placeOrder;
import static com.global.foodpanda.android.AppTestSupport.screenText;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Home lists the signed-in customer's active order; a tap opens its tracking. */
@RunWith(RobolectricTestRunner.class)
public class ActiveOrderBannerTest {

    @Test
    public void homeActiveOrderOpensItsTracking() throws Exception {
        startAtHome();
        signIn("ada@example.com", "secret123");
        String code = placeOrder();
        // A new home screen is built after the order exists, so its load includes that order; the
        // screen from startAtHome is left unused.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View[] order = new View[1];
        // The one-element array lets the lambda keep the view it found. Both checks are needed
        // because the view can be in the layout but still hidden before the order arrives.
        waitUntil("the active order on home", () -> (order[0] = home.findViewById(R.id.active_order_number)) != null && order[0].isShown());
        click(order[0]);
        Intent tracking = nextStarted(OrderStatusActivity.class);
        // The "oc" extra must hold the code that placeOrder read from the server's answer.
        assertEquals(code, tracking.getStringExtra("oc"));
        OrderStatusActivity screen = Robolectric.buildActivity(OrderStatusActivity.class, tracking).setup().get();
        waitUntil("the order's status", () -> screenText(screen).contains("We are sending your order to the restaurant"));
    }
}
