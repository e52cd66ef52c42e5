/*
 * Pays an order from the wallet. The test follows the link on the wallet's page shown inside
 * checkout, places the order and follows the payment page in a CardPaymentActivity it builds from
 * the started intent. It hands that activity's result back to checkout. The order body must then
 * carry payment type 3 and the agreement id the stub server reports, and the wallet balance must
 * have dropped. follow() stands in for a customer tapping the link, since the web view loads no
 * real pages.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.global.foodpanda.android.activities.CardPaymentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTest {

    /** Ada picks JumiaPay at checkout, links her wallet on the wallet's page and pays the order from it. */
    @Test
    public void theWalletLinkedAtCheckoutPaysTheOrder() throws Exception {
        CheckoutActivity checkout = CheckoutTest.mamaPutPaidWith("ada@example.com", "JumiaPay");
        // Waits until the web view has been asked to load some URL.
        step(checkout, "the wallet's page", () -> byId(checkout, R.id.webView) != null && shadowOf((WebView) byId(checkout, R.id.webView)).getLastLoadedUrl() != null);
        WebView web = (WebView) byId(checkout, R.id.webView);
        follow(web);
        // The web view being gone and place order enabled means the wallet is now linked.
        step(checkout, "place order enabled", () -> byId(checkout, R.id.webView) == null && checkout.findViewById(R.id.placeOrderButton).isEnabled());
        checkout.findViewById(R.id.placeOrderButton).performClick();
        // the wallet's payment page: it ends on the page the app watches for
        Intent started = nextStarted(CardPaymentActivity.class);
        // Robolectric only records the start, so the payment activity is built from the recorded
        // intent.
        CardPaymentActivity payment = Robolectric.buildActivity(CardPaymentActivity.class, started).setup().get();
        step(payment, "the payment page", () -> byId(payment, R.id.webView) != null && shadowOf((WebView) byId(payment, R.id.webView)).getLastLoadedUrl() != null);
        WebView payWeb = (WebView) byId(payment, R.id.webView);
        follow(payWeb);
        // The payment's result is passed back to checkout paired with the intent that started it.
        shadowOf(checkout).receiveResult(started, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());

        step(checkout, "the order's status", () -> byText(checkout, "We are sending your order to the restaurant") != null);
        JsonObject order = null;
        // Keeps the parsed body of the last /orders request.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().endsWith("/orders")) order = JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject();
        assertEquals(3, order.get("payment_type_id").getAsInt());
        // The agreement the stub server holds, read from its data object.
        JsonObject agreement = JsonParser.parseString(call("GET", "/ng/api/v6/payment/payment_agreement", null)).getAsJsonObject().getAsJsonObject("data");
        assertEquals(agreement.get("id").getAsInt(), order.get("agreement_id").getAsInt());
        // The expected balance is 5000 - 3200 = 1800, within 0.001; the request carries the jsc
        // from the stored OAuth data.
        assertEquals(5000 - 3200, JsonParser.parseString(call("POST", "/ng/api/v6/payments/jumiapay/wallet_balance", "{\"jsc\":\"" + unnamed.AppPreferences.INSTANCE.getOAuthData().getJSC() + "\"}")).getAsJsonObject().getAsJsonObject("data").get("balance").getAsDouble(), 0.001);
    }

    /** Opens the web view's page and follows its link, as the customer would; the pages' events reach the app's client. */
    public static void follow(WebView web) throws Exception {
        // The URL the shadow recorded as loaded.
        String page = shadowOf(web).getLastLoadedUrl();
        // Only the part from "/_stub/" on is requested. The (?s) flag lets '.' cross newlines, and
        // the greedy leading ".*" makes the capture the page's last href. With no href the page
        // comes back unchanged, and a missing "/_stub/" makes substring(-1) throw.
        String done = call("GET", page.substring(page.indexOf("/_stub/")), null).replaceAll("(?s).*href=\"([^\"]+)\".*", "$1");
        // Requests the linked page from the stub, as a browser following the link would.
        call("GET", done.substring(done.indexOf("/_stub/")), null);
        // The shadow web view fires no page callbacks itself, so the app's client is told that the
        // linked URL started and then finished loading.
        shadowOf(web).getWebViewClient().onPageStarted(web, done, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, done);
    }
}
