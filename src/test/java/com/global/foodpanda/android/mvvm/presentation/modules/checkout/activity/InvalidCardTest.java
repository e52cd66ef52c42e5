package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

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
        serverTime("2025-01-15T12:00:00Z");
        CheckoutActivity checkout = CheckoutTest.readyToChoosePayment(startAtHome(), "Mama Put Kitchen", "Jollof Rice", "Beef", "ada@example.com");
        checkout.findViewById(R.id.tvEditPayment).performClick();
        step(checkout, "payment types", () -> byText(checkout, "Card") != null);
        click(byText(checkout, "Card"));
        step(checkout, "the new card form", () -> byId(checkout, R.id.newcreditcard_card_number_view) != null);
        int before = server().requests().size();
        ((EditText) byId(checkout, R.id.newcreditcard_card_name_holder)).setText("Ada Obi");
        ((EditText) byId(checkout, R.id.newcreditcard_card_number_view)).setText("4111111111111112");
        ((EditText) byId(checkout, R.id.newcreditcard_expiration_date_view)).setText("12/30");
        ((EditText) byId(checkout, R.id.newcreditcard_security_code)).setText("123");
        byId(checkout, R.id.newcreditcard_bottom_button).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Error invalid input", ShadowToast.getTextOfLatestToast());
        assertNotNull(byId(checkout, R.id.newcreditcard_card_number_view));
        for (JsonObject r : server().requests().subList(before, server().requests().size())) assertFalse(r.get("path").getAsString(), r.get("path").getAsString().contains("/payments/"));
    }
}
