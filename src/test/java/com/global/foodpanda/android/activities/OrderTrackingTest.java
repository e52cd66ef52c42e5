package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.screenText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;

import android.content.Intent;

import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** Tracking a placed order on OrderStatusActivity, as home opens it for an order code. */
@RunWith(RobolectricTestRunner.class)
public class OrderTrackingTest {

    private String code;

    @Before
    public void placeOrder() throws Exception {
        server();
        // noon in Lagos, when the vendor is open
        call("POST", "/_stub/clock?at=2025-01-15T11:00:00Z", null);
        chooseCountryAndLanguage("NG", "en");
        signIn("ada@example.com", "secret123");
        String placed = call("POST", "/ng/api/v6/orders", "{\"products\":[{\"vendor_id\":101,\"variation_id\":10113,\"quantity\":1}],"
                + "\"location\":{\"latitude\":6.6012,\"longitude\":3.353,\"area_id\":11},\"payment_type_id\":1,\"customer_address_id\":1,\"expedition_type\":\"delivery\"}");
        code = JsonParser.parseString(placed).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
    }

    private OrderStatusActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderStatusActivity.class);
        intent.putExtra("oc", code);
        intent.putExtra("isReorderAvailable", false);
        return Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
    }

    @Test
    public void placedOrderStatusAdvancesOnScreen() throws Exception {
        OrderStatusActivity screen = open();
        waitUntil("the order's status", () -> screenText(screen).contains("We are sending your order to the restaurant"));
        call("POST", "/_stub/orders/" + code + "/advance", null);
        // the screen asks again after a minute
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        waitUntil("the next status", () -> screenText(screen).contains("The restaurant accepted your order"));
    }
}
