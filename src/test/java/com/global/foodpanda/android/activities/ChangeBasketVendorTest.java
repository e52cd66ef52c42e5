/*
 * Puts Zobo from vendor 101 in the basket, then adds Malt drink from vendor 102. A dialog naming
 * the switch "Mama Put Kitchen → Suya Spot" must appear, and the basket keeps vendor 101 until it
 * is answered. Accepting it must leave exactly one item, from vendor 102.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.dialogShowing;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.tapLastProduct;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Adding a product of another vendor than the basket's: the app asks before it empties the basket. */
@RunWith(RobolectricTestRunner.class)
public class ChangeBasketVendorTest {

    @Before
    public void setUp() throws Exception {
        // Starts from the same state as RestaurantMenuTest, so both tests see the same menus.
        RestaurantMenuTest.nigeriaAtLunchTime();
    }

    @Test
    public void addingFromAnotherVendorAsksFirst() throws Exception {
        tapLastProduct(101, "Jollof Rice", "Zobo");
        // The product dialog is found by a text it shows, then its confirm button adds the
        // product.
        dialogShowing("Hibiscus drink").findViewById(R.id.add_to_cart_confirm).performClick();
        waitUntil("Zobo in the basket", () -> ShoppingCart.getShoppingCartItemsCount() == 1);

        tapLastProduct(102, "Beef Suya", "Malt drink");
        dialogShowing("33cl").findViewById(R.id.add_to_cart_confirm).performClick();

        dialogShowing("Mama Put Kitchen → Suya Spot");
        Dialog ask = ShadowDialog.getLatestDialog();
        // The basket still belongs to vendor 101 while the question is open.
        assertEquals(101, ShoppingCart.getInstanceNotNull().getCurrentVendor().getId());
        // button1 is the dialog's positive button, the one that accepts the switch.
        ask.findViewById(android.R.id.button1).performClick();
        // A count of 1 together with vendor 102 shows that Zobo was removed, not kept alongside
        // Malt drink.
        waitUntil("the basket to change vendor", () -> ShoppingCart.getInstanceNotNull().getCurrentVendor().getId() == 102
                && ShoppingCart.getShoppingCartItemsCount() == 1);
        assertEquals("Malt drink", ShoppingCart.getInstanceNotNull().getShoppingCartProducts().get(0).getProduct().getName());
    }
}
