/*
 * Both tests go through reorderFromHistory, which signs in, places an order, advances it on the
 * server, opens it from the Orders tab and taps reorder, returning the intent the app fired for
 * the basket. The first test checks the process-wide cart, while the second builds the basket from
 * that intent and checks that a recommendation's details sheet survives recreation. Robolectric
 * does not launch activities the app starts, so each one is built by hand from the intent
 * nextStarted picks up.
 */
package com.global.foodpanda.android.fragments.user.reorder;

import static com.global.foodpanda.android.AppTestSupport.call;
import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.placeOrder;
import static com.global.foodpanda.android.AppTestSupport.recreate;
import static com.global.foodpanda.android.AppTestSupport.screenText;
import static com.global.foodpanda.android.AppTestSupport.signIn;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.global.foodpanda.android.activities.OrderStatusActivity;
import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Orders tab of the home screen: past orders, and reordering one. */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @Test
    public void historyListsPastOrdersAndReorderFillsTheBasket() throws Exception {
        // ShoppingCart is a singleton that the reorder fills, so the basket activity need not be
        // built for this check.
        reorderFromHistory();
        assertEquals("Ofada Rice", ShoppingCart.getInstance().getShoppingCartProducts().get(0).getProduct().getName());
    }

    /** A recommendation's details sheet in the reordered basket comes back, same product, when the basket is recreated (a rotation). */
    @Test
    public void recommendationDetailsComeBackWhenTheBasketIsRecreated() throws Exception {
        // setup() runs the basket through create, start and resume, so its recommendations begin
        // loading.
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class, reorderFromHistory()).setup().get();
        waitUntil("the recommendations", () -> screenText(basket).contains("Chapman"));
        // Searching the decor view finds the recommendation wherever it sits in the window.
        clickText(basket.getWindow().getDecorView(), "Chapman");
        waitUntil("Chapman's details", () -> "Chapman".equals(productShown()));

        // recreate mimics a rotation; the sheet must be restored by the new activity rather than
        // kept on screen.
        recreate(basket);
        waitUntil("Chapman's details again", () -> "Chapman".equals(productShown()));
    }

    /** The name in the product details sheet that shows (empty: none shows). */
    private static String productShown() {
        // The latest dialog can be an old, dismissed one, so isShowing is checked before looking
        // inside it.
        Dialog d = ShadowDialog.getLatestDialog();
        TextView name = d == null || !d.isShowing() ? null : d.findViewById(R.id.product_name);
        // An empty string rather than null keeps the equals checks in the waits from failing while
        // no sheet shows.
        return name == null ? "" : name.getText().toString();
    }

    /** Ada's delivered Mama Put Kitchen order, reordered from the Orders tab; returns the basket intent the reorder opens. */
    private static Intent reorderFromHistory() throws Exception {
        chooseCountryAndLanguage("NG", "en");
        signIn("ada@example.com", "secret123");
        String code = placeOrder();
        // Four advances on the server move the order on; the wait below expects that to leave it
        // delivered, with its reorder button.
        for (int i = 0; i < 4; i++) call("POST", "/_stub/orders/" + code + "/advance", null);

        // Home is built only after the order exists, so the Orders tab loads it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((BottomNavigationView) home.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.ordersHistoryFragment);
        waitUntil("the past order", () -> screenText(home).contains("Mama Put Kitchen"));
        ListView list = home.findViewById(R.id.orderedItemsListView);
        // Position 0 is the first row; the wait above ensures the list has content before
        // getChildAt is used.
        list.performItemClick(list.getChildAt(0), 0, 0);

        OrderStatusActivity order = Robolectric.buildActivity(OrderStatusActivity.class, nextStarted(OrderStatusActivity.class)).setup().get();
        waitUntil("the delivered order", () -> order.findViewById(R.id.restaurant_reorder_button) != null
                && order.findViewById(R.id.restaurant_reorder_button).isShown());
        order.findViewById(R.id.restaurant_reorder_button).performClick();

        // The restaurant activity must be set up before the reorder starts the basket, which is
        // why its instance is not kept.
        Robolectric.buildActivity(RestaurantActivity.class, nextStarted(RestaurantActivity.class)).setup();
        return nextStarted(BasketActivity.class);
    }
}
