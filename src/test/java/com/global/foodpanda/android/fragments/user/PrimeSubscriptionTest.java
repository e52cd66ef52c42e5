/*
 * Walks a signed-in Nigerian customer from the More menu's prime entry to a card subscription,
 * then back into prime to see the held plan and cancel it. Every action waits first, through
 * waitUntil, on a view or on the server's request log, because each screen fills from asynchronous
 * answers. The two static helpers at the end, shown and text, are imported by the other prime
 * tests in this package, so their behaviour is shared.
 */
package com.global.foodpanda.android.fragments.user;

import static com.global.foodpanda.android.AppTestSupport.lastRequest;
import static com.global.foodpanda.android.AppTestSupport.screenText;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MoreMenuTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CardPaymentTest;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Prime from the More tab: the offer, the subscription paid with a new card, the plan's badge, and its cancellation. */
@RunWith(RobolectricTestRunner.class)
public class PrimeSubscriptionTest {

    @Test
    public void subscribeWithANewCardShowsThePlanThenCancelIt() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        signIn("ada@example.com", "secret123");
        open(home, R.id.cl_prime);
        // The offer, the customer's trial and the plan's payment method come in three answers; the button reads all three.
        waitUntil("the offer for this customer, paid by card", () -> shown(home, R.id.trial_state)
                && JumiaFoodApplication.Companion.getSelectedPrimePlan().getSelectedPaymentMethod().isCardPayment());
        // screenText is passed as the assertion message, so a mismatch prints the whole screen's
        // text rather than just false.
        assertTrue(screenText(home), screenText(home).contains("Free trial\nMonthly\n₦1,500\nFree delivery"));
        // Clicked only after the wait above, once the offer, trial and payment method are all in.
        home.findViewById(R.id.cta_prime_main).performClick();
        waitUntil("the card form", () -> shown(home, R.id.newcreditcard_bottom_button));
        CardPaymentTest.enterNewCard(home, "4111111111111111");
        waitUntil("the card payment", () -> lastRequest("POST", "payments/directpay/payment_card/") != null);
        // Once the More menu is back, both prime requests have been logged, so they can be read
        // without further waiting.
        waitUntil("the More menu once the app has the payment's answer", () -> shown(home, R.id.cl_prime));
        JsonObject subscribe = lastRequest("POST", "payments/jprime/subscribe");
        // Checked by substring, so the body may carry other fields, but these four must appear
        // together in exactly this order and spelling.
        assertTrue(subscribe.get("body").getAsString(), subscribe.get("body").getAsString().contains("\"period\":1,\"payment_type_id\":2,\"source\":\"android\",\"platform\":\"com.jumiafood.android_1.0.0\""));
        assertEquals(200, lastRequest("POST", "payments/directpay/payment_card/").get("status").getAsInt());

        // Opening prime again, now that a plan is held, shows the current subscription rather than
        // the offer.
        open(home, R.id.cl_prime);
        waitUntil("the plan held", () -> shown(home, R.id.current_subscription_auto_renewal));
        assertEquals("Monthly", text(home, R.id.current_subscription));
        // The held plan still shows its trial state, matching the free trial the offer advertised.
        assertTrue(shown(home, R.id.trial_subscription_state));
        home.findViewById(R.id.cancel_button).performClick();
        // getLatestDialog may be null or a different dialog at first; the instanceof test covers
        // both until the confirmation appears.
        waitUntil("the confirmation", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the cancellation", () -> shown(home, R.id.canceled_message_container));
        assertEquals(200, lastRequest("PUT", "payments/jprime/cancel").get("status").getAsInt());
        // Once the plan is cancelled, the cancel button must no longer be shown.
        assertTrue(!shown(home, R.id.cancel_button));
    }

    /**
     * null when the id is not in the current layout; isShown also needs the view and all its
     * ancestors visible, so a view inside a hidden container counts as not shown.
     */
    static boolean shown(HomeActivity home, int id) {
        View v = home.findViewById(id);
        return v != null && v.isShown();
    }

    /**
     * Throws if the view is absent or not a TextView, so callers wait on shown before reading.
     */
    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }
}
