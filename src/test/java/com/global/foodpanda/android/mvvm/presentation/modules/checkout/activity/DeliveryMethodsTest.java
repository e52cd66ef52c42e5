/*
 * Drives one pickup pre-order from the home feed to the server and checks what the order request
 * carried. The test first sets the stub server's clock and the JVM's default time zone. It scrolls
 * the feed until the vendor shows, reaches payment choice through the CheckoutTest helpers, and
 * picks pickup, a later day and an hour. Then it saves, pays cash and places the order. The date
 * and time the choice stored in CheckoutViewModel's companion are read before saving and then
 * compared with order_time in the body the stub server recorded for the order.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;

import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The delivery method screen: pickup, scheduled for a later day and hour, reaches the server with the order. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryMethodsTest {

    @Test
    public void aPickupForLaterReachesTheServer() throws Exception {
        serverTime("2025-01-15T12:00:00Z");
        // a phone in Lagos, on Lagos time: the pickup hours (all day) are checked on the phone's clock
        TimeZone.setDefault(TimeZone.getTimeZone("Africa/Lagos"));
        HomeActivity home = startAtHome();
        // the feed lays out what fits on the screen: scrolled down to the vendor
        waitUntil("Lagos Pizza Co. Ikeja in the feed", () -> find(home, "Lagos Pizza Co. Ikeja") != null || scrollDown(home.getWindow().getDecorView()));
        // The vendor and two names from its menu, as shown on screen, plus the customer's email;
        // every later lookup runs on the activity this returns.
        CheckoutActivity checkout = CheckoutTest.readyToChoosePayment(home, "Lagos Pizza Co. Ikeja", "Margherita", "Classic", "ada@example.com");
        checkout.findViewById(R.id.editDeliveryType).performClick();
        // step polls until the condition holds, and its label names the state being awaited; the
        // pickup container exists only once the chooser has opened.
        step(checkout, "delivery methods", () -> byId(checkout, R.id.containerPickupMethod) != null);
        // The order of these clicks matters: pickup first, then the schedule button, then the day
        // button that opens the list of days.
        click(byId(checkout, R.id.containerPickupMethod));
        click(byId(checkout, R.id.btnSchedulePreorder));
        click(byId(checkout, R.id.btnPreorderDay));
        // the last day offered, at about noon
        step(checkout, "the days", () -> byId(checkout, R.id.rvDatesList) != null && ((RecyclerView) byId(checkout, R.id.rvDatesList)).getChildCount() > 0);
        // A RecyclerView's children are only the rows currently laid out, so "last" below means
        // the last visible day, not necessarily the last day in the adapter.
        RecyclerView days = (RecyclerView) byId(checkout, R.id.rvDatesList);
        click(days.getChildAt(days.getChildCount() - 1));
        step(checkout, "the hours", () -> byId(checkout, R.id.rvHoursList) != null && ((RecyclerView) byId(checkout, R.id.rvHoursList)).getChildCount() > 0);
        RecyclerView hours = (RecyclerView) byId(checkout, R.id.rvHoursList);
        // Takes the fifth row, or the last row if fewer are laid out: with 3 rows, min(4, 2) picks
        // index 2.
        click(hours.getChildAt(Math.min(4, hours.getChildCount() - 1)));
        step(checkout, "save enabled", () -> byId(checkout, R.id.btnMainCheckoutAction) != null && byId(checkout, R.id.btnMainCheckoutAction).isEnabled());
        // Read before the save click, so the assertion compares the request with exactly what the
        // selection stored.
        String when = CheckoutViewModel.Companion.getScheduledDate() + " " + CheckoutViewModel.Companion.getScheduledTime();
        byId(checkout, R.id.btnMainCheckoutAction).performClick();
        // The save button disappearing is the sign that the delivery screen has closed and the
        // choice was taken.
        step(checkout, "delivery saved", () -> byId(checkout, R.id.btnMainCheckoutAction) == null);
        CheckoutTest.payCash(checkout).findViewById(R.id.placeOrderButton).performClick();

        // Requests are only read once the pre-order status shows, so the order call has been made
        // by then.
        step(checkout, "the order's status", () -> byText(checkout, "Your pre-order is scheduled") != null);
        JsonObject order = null;
        // The loop keeps the last matching request, so the latest order is checked; if none
        // matched, order stays null and the next line throws NullPointerException.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().endsWith("/orders")) order = r;
        assertEquals(200, order.get("status").getAsInt());
        JsonObject body = JsonParser.parseString(order.get("body").getAsString()).getAsJsonObject();
        assertEquals("pickup", body.get("expedition_type").getAsString());
        // Joining date and time with a space and swapping it for 'T' gives the ISO-style prefix
        // order_time must start with; any seconds or zone after it are allowed, and the actual
        // value is the failure message.
        assertTrue(body.get("order_time").getAsString(), body.get("order_time").getAsString().startsWith(when.replace(' ', 'T')));
    }

    /**
     * Walks the view tree depth-first and scrolls every RecyclerView and NestedScrollView by 400
     * px on both axes; it always returns false, so inside the wait condition it acts only as a
     * side effect, and the condition turns true through find alone.
     */
    private static boolean scrollDown(View v) {
        if (v instanceof RecyclerView || v instanceof NestedScrollView) v.scrollBy(400, 400);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) scrollDown(((ViewGroup) v).getChildAt(i));
        return false;
    }
}
