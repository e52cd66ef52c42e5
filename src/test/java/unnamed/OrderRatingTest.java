/*
 * Tests rating a delivered order end to end. Setup signs in, places an order and advances it on
 * the test server. Each test then opens the order screen and waits for the rating dialog. It rates
 * through the dialog's rating bar and button, and reads the reviews the server recorded. The
 * dialog is a PagerContracts fragment found by tag, with one RatingFragment page per step: the
 * vendor first, then the rider. The code field links setup, the tests and reviewsSent, and the
 * pickup test replaces it with its own order.
 */
package unnamed;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.placeOrder;
import static com.global.foodpanda.android.AppTestSupport.screenText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.OrderTrackingTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.RatingBar;

import com.global.foodpanda.android.activities.OrderStatusActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/** Rating a delivered order in the dialog that its order screen opens: the vendor, then the rider. */
@RunWith(RobolectricTestRunner.class)
public class OrderRatingTest {

    private String code;

    @Before
    public void signInAndOrder() throws Exception {
        chooseCountryAndLanguage("NG", "en");
        signIn("ada@example.com", "secret123");
        code = placeOrder();
        // Four calls to the advance path move the order on to the state in which its screen offers
        // a rating.
        for (int i = 0; i < 4; i++) call("POST", "/_stub/orders/" + code + "/advance", null);
    }

    private static PagerContracts dialog(OrderStatusActivity screen) {
        // The dialog is looked up by tag on each call rather than held, so a closed dialog shows
        // up as null.
        return (PagerContracts) screen.getSupportFragmentManager().findFragmentByTag("PagerContracts");
    }

    /**
     * Waits for the rating dialog while the screen's clock runs, a second a turn, so that its refresh of the order
     * each minute runs as it does for a user who waits: a first read that did not find the order delivered is read
     * again (a still clock had left the wait to run out).
     */
    private static void awaitDialog(OrderStatusActivity screen) {
        waitUntil("the rating dialog", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The dialog counts as ready only once its current page has a view, because rate
            // reaches into that view.
            return dialog(screen) != null && dialog(screen).currentPage() != null && dialog(screen).currentPage().getView() != null;
        });
    }

    /** Gives the shown page the stars and taps its button. */
    private static void rate(PagerContracts dialog, int stars) {
        // Only the current page is rated, so a caller must first wait until the intended step
        // shows; the stars are set on the bar directly, then the send button is clicked.
        RatingFragment page = dialog.currentPage();
        ((RatingBar) page.getView().findViewById(R.id.ratingBar)).setRating(stars);
        page.getView().findViewById(R.id.bt_rate).performClick();
    }

    /** The reviews of this order that reached the server. */
    private List<JsonObject> reviewsSent() throws Exception {
        // Filters every recorded request down to POSTs for this order whose path ends in
        // "reviews", a suffix that matches both /reviews and /delivery-reviews; the requests keep
        // their recorded order.
        return server().requests().stream().filter(r -> r.get("path").getAsString().endsWith("reviews")
                && "POST".equals(r.get("method").getAsString()) && r.get("body").getAsString().contains(code)).collect(Collectors.toList());
    }

    @Test
    public void ratingReachesTheServerAndIsNotOfferedAgain() throws Exception {
        OrderStatusActivity screen = open(code);
        awaitDialog(screen);
        PagerContracts dialog = dialog(screen);
        waitUntil("the vendor question", () -> screenText(dialog.getView()).contains("What did you think of Mama Put Kitchen?"));
        rate(dialog, 4);
        // The pager moving to index 1 marks the rider step, and its page needs a view before rate
        // can use it.
        waitUntil("the rider step", () -> dialog.pager.getCurrentItem() == 1 && dialog.currentPage() != null
                && dialog.currentPage().getView() != null);
        rate(dialog, 5);
        waitUntil("the dialog to close", () -> dialog(screen) == null);

        List<JsonObject> sent = reviewsSent();
        // Exactly two reviews are expected: the vendor review first to /reviews, then the rider
        // review to /delivery-reviews, each carrying the stars given on its page.
        assertEquals(2, sent.size());
        JsonObject vendorReview = JsonParser.parseString(sent.get(0).get("body").getAsString()).getAsJsonObject();
        JsonObject riderReview = JsonParser.parseString(sent.get(1).get("body").getAsString()).getAsJsonObject();
        assertEquals("/ng/api/v6/reviews", sent.get(0).get("path").getAsString());
        assertEquals("4", vendorReview.get("rating").getAsString());
        assertEquals(code, vendorReview.get("order_code").getAsString());
        assertEquals("/ng/api/v6/delivery-reviews", sent.get(1).get("path").getAsString());
        assertEquals("5", riderReview.get("rating").getAsString());

        // Reopening the rated order must show the order without a dialog; waiting for the code on
        // screen makes sure the screen has loaded before the null check.
        OrderStatusActivity again = open(code);
        waitUntil("the order", () -> screenText(again).contains(code));
        assertNull(dialog(again));
    }

    @Test
    public void serverRefusalIsShownAndTheDialogStays() throws Exception {
        OrderStatusActivity screen = open(code);
        awaitDialog(screen);
        // meanwhile rated from another device
        call("POST", "/ng/api/v6/reviews", "{\"order_code\":\"" + code + "\",\"rating\":\"3\"}");
        rate(dialog(screen), 4);
        // The refusal appears as a toast, and the dialog must still be open afterwards.
        waitUntil("the refusal", () -> "This order is already rated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertNotNull(dialog(screen));
    }

    @Test
    public void pickupOrderIsRatedInOneStepWithoutTheRider() throws Exception {
        // A pickup order is placed straight through the API, and its code replaces the one from
        // setup, so reviewsSent matches only this order.
        String placed = call("POST", "/ng/api/v6/orders", "{\"products\":[{\"vendor_id\":101,\"variation_id\":10113,\"quantity\":1}],"
                + "\"payment_type_id\":1,\"expedition_type\":\"pickup\"}");
        code = JsonParser.parseString(placed).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
        // Two advance calls are made here, against four for the delivery order in setup.
        for (int i = 0; i < 2; i++) call("POST", "/_stub/orders/" + code + "/advance", null);
        OrderStatusActivity screen = open(code);
        awaitDialog(screen);
        rate(dialog(screen), 2);
        waitUntil("the dialog to close", () -> dialog(screen) == null);
        List<JsonObject> sent = reviewsSent();
        // A single review to /reviews is expected, with no rider step for a pickup order.
        assertEquals(1, sent.size());
        assertEquals("/ng/api/v6/reviews", sent.get(0).get("path").getAsString());
    }
}
