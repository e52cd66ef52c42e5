/*
 * Opens the card payment screen directly with a stub URL in both an extra and the intent data,
 * then checks that the web view loaded it. A second URL is delivered as a new intent to the
 * running activity, and that later URL must become the last one the web view loaded.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.chooseCountry;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byId;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.global.foodpanda.android.activities.CardPaymentActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The payment page (its own class: the sign-in below stays in the app's state). */
@RunWith(RobolectricTestRunner.class)
public class PaymentPageLinkTest {

    /** A signed-in customer without a wallet code (Kenya has no wallet) and no payment chosen in the basket: the page opens, and a later link replaces it. */
    @Test
    public void thePaymentPageOpensWithoutAChosenPaymentAndFollowsTheLatestLink() throws Exception {
        // The country and sign-in are set before the activity is built, so it starts with that
        // state.
        chooseCountry("KE");
        signIn("wanjiku@example.com", "secret123");
        // Both pages are served by the stub server under /_stub/pay/.
        String first = "http://localhost:8080/_stub/pay/first", second = "http://localhost:8080/_stub/pay/second";
        // The same URL goes in the "external_url" extra and as the intent's data.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CardPaymentActivity.class)
                .putExtra("external_url", first).setData(Uri.parse(first));
        // setup runs create, start and resume.
        ActivityController<CardPaymentActivity> controller = Robolectric.buildActivity(CardPaymentActivity.class, start).setup();
        CardPaymentActivity payment = controller.get();
        // The WebView shadow records the last URL it was asked to load; no page is actually
        // fetched.
        step(payment, "the payment page", () -> byId(payment, R.id.webView) != null && first.equals(shadowOf((WebView) byId(payment, R.id.webView)).getLastLoadedUrl()));

        // Paused before newIntent and resumed after, matching how Android hands a new intent to an
        // activity already on screen.
        controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(second))).resume();
        step(payment, "the later link", () -> byId(payment, R.id.webView) != null && second.equals(shadowOf((WebView) byId(payment, R.id.webView)).getLastLoadedUrl()));
    }
}
