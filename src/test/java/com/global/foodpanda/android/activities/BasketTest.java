package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.openVendor;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppUtils;

/** Products customised and added from a restaurant's menu, and the basket they make. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest {

    @Before
    public void lunchTimeInLagos() throws Exception {
        new RestaurantMenuTest().lunchTimeInLagos();
    }

    private static View dialogShowing(String text) {
        waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void requiredOptionIsAskedForThenTheProductReachesTheBasketWithItsTotal() throws Exception {
        RestaurantActivity activity = openVendor(101);
        waitUntil("the menu", () -> texts(screen(activity)).contains("Jollof Rice"));

        clickText(screen(activity), "Jollof Rice");
        View options = dialogShowing("Beef");
        options.findViewById(R.id.add_to_cart).performClick();
        assertEquals(View.VISIBLE, options.findViewById(R.id.error_message).getVisibility());
        assertEquals(0, ShoppingCart.getShoppingCartItemsCount());

        clickText(options, "Beef");
        options.findViewById(R.id.add_to_cart).performClick();
        waitUntil("the basket button", () -> activity.basketButton.getVisibility() == View.VISIBLE);
        String total = AppUtils.formatCurrency(2700.0); // Regular jollof 2,500 + beef 200
        assertEquals(total, activity.cartTotalText.getText().toString());

        activity.basketButton.performClick();
        waitUntil("the basket to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent basket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BasketActivity.class.getName(), basket.getComponent().getClassName());
        BasketActivity basketActivity = Robolectric.buildActivity(BasketActivity.class, basket).setup().get();
        View basketScreen = basketActivity.getWindow().getDecorView();
        waitUntil("the basket's lines", () -> texts(basketScreen).contains("Jollof Rice"));
        assertTrue(texts(basketScreen).contains(total));
    }

    @Test
    public void addingFromAnotherVendorAsksFirst() throws Exception {
        RestaurantActivity first = openVendor(101);
        waitUntil("the menu", () -> texts(screen(first)).contains("Zobo"));
        clickText(screen(first), "Zobo");
        dialogShowing("Hibiscus drink").findViewById(R.id.add_to_cart_confirm).performClick();
        waitUntil("Zobo in the basket", () -> ShoppingCart.getShoppingCartItemsCount() == 1);

        RestaurantActivity second = openVendor(102);
        waitUntil("the second menu", () -> texts(screen(second)).contains("Asun"));
        clickText(screen(second), "Asun");
        dialogShowing("Peppered goat meat").findViewById(R.id.add_to_cart_confirm).performClick();

        Dialog ask = ShadowDialog.getLatestDialog();
        dialogShowing("Mama Put Kitchen → Suya Spot");
        assertEquals(101, ShoppingCart.getInstanceNotNull().getCurrentVendor().getId());
        ask.findViewById(android.R.id.button1).performClick();
        waitUntil("the basket to change vendor", () -> ShoppingCart.getInstanceNotNull().getCurrentVendor().getId() == 102
                && ShoppingCart.getShoppingCartItemsCount() == 1);
        assertEquals("Asun", ShoppingCart.getInstanceNotNull().getShoppingCartProducts().get(0).getProduct().getName());
    }
}
