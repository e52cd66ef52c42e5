package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.activities.RestaurantMenuTest;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;

import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/** The dark store (grocery shop) that RestaurantActivity opens for a vendor of menu type 3. */
@RunWith(RobolectricTestRunner.class)
public class DarkstoresTest {

    private RestaurantActivity activity;

    @Before
    public void openTheDarkStore() throws Exception {
        RestaurantMenuTest.nigeriaAtLunchTime();
        activity = RestaurantMenuTest.openVendor(150);
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    private void await(String what, java.util.function.BooleanSupplier condition) {
        try {
            // Frames move on too, so that the list's smooth scroll to a chosen sub-category runs.
            waitUntil(what, () -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return condition.getAsBoolean();
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; screen: " + texts(screen()));
        }
    }

    @Test
    public void categoryShowsItsSubCategoriesAndAProductIsAdded() {
        await("the dark store's home", () -> texts(screen()).contains("Fresh food"));
        clickText(screen(), "Fresh food");
        await("the category's products", () -> texts(screen()).contains("Bananas"));
        assertTrue(texts(screen()).containsAll(List.of("Fruit", "Vegetables", "Pineapple")));
        clickText(screen(), "Bananas");
        await("the product's details", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.add_to_cart_button).performClick();
        await("Bananas in the basket", () -> ShoppingCart.getShoppingCartItemsCount() == 1);
        assertEquals(150, ShoppingCart.getInstanceNotNull().getCurrentVendor().getId());
    }
}
