/*
 * Runs a Kenyan mobile-money order end to end against the stub server. Country and locale are
 * chosen and an address is stored before the app starts from the splash screen, and the test waits
 * for ConfigChangeObserver's live data to turn true before going on. Checkout is reached through
 * the CheckoutTest helpers. It picks Mobile money, then M-Pesa, types a new number in a dialog and
 * places the order. The last request to the mobile payment path must be answered 200, and its body
 * must carry the provider key and the number exactly as typed.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.homeFromSplash;
import static com.global.foodpanda.android.AppTestSupport.saveAddress;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.EditText;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Test;
import unnamed.ConfigChangeObserver;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobileMoneyTest {

    /** In Nairobi: Wanjiku orders at Nairobi Pizza Hub and pays with M-Pesa on a new number. */
    @Test
    public void aProviderAndNewNumberPayTheOrder() throws Exception {
        serverTime("2025-01-15T12:00:00Z");
        chooseCountryAndLanguage("KE", "en_KE");
        saveAddress(3, 31, -1.2660, 36.8060, "Woodvale Grove 5", "Westlands", "Nairobi");
        HomeActivity home = homeFromSplash();
        // Kenya's account portal has read its configuration, so the basket's session check goes to it
        waitUntil("the portal", () -> Boolean.TRUE.equals(ConfigChangeObserver.Companion.getLiveData().getValue()));

        // Reached only after the portal wait above, since the basket's session check depends on
        // that configuration.
        CheckoutActivity checkout = CheckoutTest.readyToChoosePayment(home, "Nairobi Pizza Hub", "Margherita", "Extra cheese", "wanjiku@example.com");
        CheckoutTest.choosePayment(checkout, "Mobile money");
        step(checkout, "the providers", () -> byText(checkout, "M-Pesa") != null);
        click(byText(checkout, "M-Pesa"));
        // The dialog's positive button appearing means the number prompt is open; its text field
        // is filled next.
        step(checkout, "the new number", () -> byId(checkout, R.id.btnPositive) != null);
        ((EditText) byId(checkout, R.id.editText)).setText("0712345678");
        byId(checkout, R.id.btnPositive).performClick();
        // Waits for two things: the provider list has closed (its M-Pesa text is gone) and place
        // order has become enabled.
        step(checkout, "place order enabled", () -> byText(checkout, "M-Pesa") == null && checkout.findViewById(R.id.placeOrderButton).isEnabled());
        checkout.findViewById(R.id.placeOrderButton).performClick();

        step(checkout, "the order's status", () -> byText(checkout, "We are sending your order to the restaurant") != null);
        JsonObject pay = null;
        // Matched with contains rather than endsWith, so a path with further segments after this
        // one also counts; the loop keeps the last match.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().contains("/payments/directpay/payment_mobile/")) pay = r;
        // Gives a plain failure if no payment call was made, instead of a NullPointerException on
        // the next line.
        assertNotNull(pay);
        assertEquals(200, pay.get("status").getAsInt());
        JsonObject body = JsonParser.parseString(pay.get("body").getAsString()).getAsJsonObject();
        // The body carries the lower-case key "mpesa" while the list shows "M-Pesa"; the number is
        // sent as typed, with its leading zero and no reformatting.
        assertEquals("mpesa", body.get("mobile_provider_name").getAsString());
        assertEquals("0712345678", body.get("mobile_phone_number").getAsString());
    }
}
