/*
 * Opens checkout paying by card and enters a card number, then checks three things: the refusal
 * toast, the card form still on screen, and that no request to a /payments/ path was made after
 * the entry.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InvalidCardTest {

    /** A number that fails the check digit is refused on the form: an error shows and nothing is sent. */
    @Test
    public void anInvalidCardNumberIsRefusedBeforeSending() throws Exception {
        CheckoutActivity checkout = CheckoutTest.mamaPutPaidWith("ada@example.com", "Card");
        step(checkout, "the new card form", () -> byId(checkout, R.id.newcreditcard_card_number_view) != null);
        // The request count taken here bounds the subList below, so only requests made after the
        // card was entered are inspected.
        int before = server().requests().size();
        CardPaymentTest.enterNewCard(checkout, "4111111111111112");
        // Runs pending main-thread work so that the toast has been posted before its text is read.
        ShadowLooper.idleMainLooper();

        assertEquals("Please check what you entered", ShadowToast.getTextOfLatestToast());
        assertNotNull(byId(checkout, R.id.newcreditcard_card_number_view));
        // Each later path is also the failure message, so a stray payment call names itself.
        for (JsonObject r : server().requests().subList(before, server().requests().size())) assertFalse(r.get("path").getAsString(), r.get("path").getAsString().contains("/payments/"));
    }
}
