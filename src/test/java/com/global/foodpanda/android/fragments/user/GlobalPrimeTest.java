package com.global.foodpanda.android.fragments.user;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.fragments.user.PrimeSubscriptionTest.shown;
import static com.global.foodpanda.android.fragments.user.PrimeSubscriptionTest.text;
import static com.global.foodpanda.android.mvvm.presentation.modules.moreinfo.fragment.MoreMenuTest.open;
import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentManager;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.JPayFragment;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Global prime (prime type 3, Uganda's configuration): a customer without a plan is taken to the prime page, and a plan
 * paid for shows as active. The stand-in has no hosted prime page (global_prime_url is empty), so the plan is bought
 * through the subscription API and the payment provider's page, as that page would buy it.
 */
@RunWith(RobolectricTestRunner.class)
public class GlobalPrimeTest {

    @Test
    public void customerWithoutPlanGetsThePrimePageAndAPaidPlanShowsActive() throws Exception {
        HomeActivity home = startToHome("UG", "en_UG");
        signIn("nakato@example.com", "secret123");
        open(home, R.id.cl_prime);
        waitUntil("the prime page", () -> home.findViewById(R.id.webView) != null
                && FragmentManager.findFragment(home.findViewById(R.id.webView)) instanceof JPayFragment);

        String hosted = JsonParser.parseString(call("POST", "/ug/api/v6/payments/jprime/subscribe", "{\"period\":1,\"payment_type_id\":3}"))
                .getAsJsonObject().getAsJsonObject("data").get("external_payment_url").getAsString();
        call("GET", hosted.substring(hosted.indexOf("/_stub/")) + "/payment-gateway/complete-web-flow-payment", null);
        open(home, R.id.cl_prime);
        waitUntil("the plan held", () -> shown(home, R.id.tv_status) && text(home, R.id.tv_status).length() > 0);
        assertEquals("Your subscription is active", text(home, R.id.tv_status));
        assertEquals("Monthly", text(home, R.id.tv_plan_title));
    }
}
