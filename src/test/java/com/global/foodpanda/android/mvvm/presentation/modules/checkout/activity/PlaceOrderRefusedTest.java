/*
 * Places a ready cash order after moving the stub server's clock later. The test waits until an
 * /orders request has been answered 401 and a toast has appeared. It then checks three things: the
 * toast shows the server's reason, no status text is shown and checkout's content is still
 * visible.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.jumiafood.android.R;
import com.jumiafood.server.StubApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The server refuses the order (here: checkout stood open until the sign-in expired): the server's reason is
 * shown, no order status, and checkout stays open with the order ready to place again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderRefusedTest {

    @Test
    public void refusedOrderShowsTheServersReasonAndNoStatus() throws Exception {
        // Checkout is made ready first.
        CheckoutActivity checkout = CheckoutTest.readyToPlaceCashOrder();
        // The clock moves only after checkout is ready and before the order is placed, so it is
        // the order request that meets the later time.
        serverTime("2025-01-15T21:30:00Z");
        checkout.findViewById(R.id.placeOrderButton).performClick();

        // Held in a local so the wait condition below can use it.
        StubApiServer server = server();
        // Waits for the request itself, then separately for the toast, since the message can
        // follow the response later.
        waitUntil("the refusal", () -> server.requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/orders") && r.get("status").getAsInt() == 401));
        waitUntil("a message", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The access token has expired", ShadowToast.getTextOfLatestToast());
        assertNull(byText(checkout, "We are sending your order to the restaurant"));
        // Checkout's content still visible means the activity stayed on the order rather than
        // moving on.
        assertEquals(View.VISIBLE, checkout.findViewById(R.id.checkoutContent).getVisibility());
    }
}
