/*
 * Pays an order at checkout with a newly entered card, then checks that the payment request
 * succeeded and that its body does not contain the card number. It reuses CheckoutTest's path to
 * checkout with the Card payment type, along with its byId, byText and step helpers. enterNewCard
 * fills and submits the new-card form and is public so other tests can reuse it.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CardPaymentTest {

    @Test
    public void aNewCardIsEncryptedAndPaysTheOrder() throws Exception {
        CheckoutActivity checkout = CheckoutTest.mamaPutPaidWith("ada@example.com", "Card");
        step(checkout, "the new card form", () -> byId(checkout, R.id.newcreditcard_card_number_view) != null);
        // The app goes to the background and comes back: the form shows again.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(checkout);
        // performResume is called by reflection with false and "resume", resuming the paused
        // activity as a return from background would; the form must still show afterwards.
        ReflectionHelpers.callInstanceMethod(Activity.class, checkout, "performResume", ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "resume"));
        assertNotNull("the form shows again", byId(checkout, R.id.newcreditcard_card_number_view));
        enterNewCard(checkout, "4111111111111111");
        // The form closing and the place-order button enabling together show that the card was
        // taken.
        step(checkout, "place order enabled", () -> byId(checkout, R.id.newcreditcard_card_number_view) == null && checkout.findViewById(R.id.placeOrderButton).isEnabled());
        checkout.findViewById(R.id.placeOrderButton).performClick();

        step(checkout, "the order's status", () -> byText(checkout, "We are sending your order to the restaurant") != null);
        JsonObject pay = null;
        // The loop keeps the last matching request; with no match pay stays null and the next line
        // fails with a NullPointerException.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().contains("/payments/directpay/payment_card/")) pay = r;
        assertEquals(200, pay.get("status").getAsInt());
        // The body must not hold the number's first four digits, which shows the number was not
        // sent as typed.
        assertFalse(pay.get("body").getAsString().contains("4111"));
    }

    /** Ada Obi's card with the given number, 12/30, code 123, entered on the new-card form and sent. */
    public static void enterNewCard(FragmentActivity checkout, String number) {
        ((EditText) byId(checkout, R.id.newcreditcard_card_name_holder)).setText("Ada Obi");
        ((EditText) byId(checkout, R.id.newcreditcard_card_number_view)).setText(number);
        ((EditText) byId(checkout, R.id.newcreditcard_expiration_date_view)).setText("12/30");
        ((EditText) byId(checkout, R.id.newcreditcard_security_code)).setText("123");
        // The expiry and security code are fixed values, and the bottom button sends the form;
        // callers wait for its result themselves.
        byId(checkout, R.id.newcreditcard_bottom_button).performClick();
    }
}
