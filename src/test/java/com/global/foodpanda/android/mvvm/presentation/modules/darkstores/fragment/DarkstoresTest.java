/*
 * Tests the grocery-style store that RestaurantActivity shows for vendor 150, after
 * RestaurantMenuTest.nigeriaAtLunchTime has set up the app. The tests browse a category, add a
 * product and reach the basket; sort by price; and page through a slider's products. Each test
 * first waits for the store's home through await, which advances the main looper in 50 ms steps,
 * and a failed wait reports every text on screen. Assertions read the screen as a flat list of
 * texts from AppTestSupport.texts, and the paging test also reads the requests recorded by the
 * stub server.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.activities.RestaurantMenuTest;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;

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
        // The decor view holds the whole window, so texts and clicks reach every view of the
        // activity.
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
            // Adding the screen's texts to the message shows where the flow stopped.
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
        // Product details open as a dialog, so the add button is looked up in the latest dialog
        // and not in the activity.
        await("the product's details", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.add_to_cart_button).performClick();
        await("Bananas in the basket", () -> ShoppingCart.getShoppingCartItemsCount() == 1);
        // The cart now belongs to vendor 150, the vendor opened in setup.
        assertEquals(150, ShoppingCart.getInstanceNotNull().getCurrentVendor().getId());
        activity.findViewById(R.id.basketButton_layout).performClick();
        nextStarted(BasketActivity.class);
    }

    @Test
    public void sortByPriceReordersEachSubCategory() {
        await("the dark store's home", () -> texts(screen()).contains("Fresh food"));
        clickText(screen(), "Fresh food");
        await("the category's products", () -> texts(screen()).contains("Bananas"));
        // Sort is an options-menu item, so it is clicked through the activity's shadow and not as
        // a view.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        await("the sort options", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        clickText(sheet, "Price: high to low");
        clickText(sheet, "Apply");
        // The sheet closing after Apply marks the point where the list has been re-sorted.
        await("the sorted products", () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
        // Fruit's first row, by price from the highest: Bananas, the cheapest, has left it
        List<String> shown = texts(screen());
        assertTrue(shown.indexOf("Pineapple") >= 0 && shown.indexOf("Pineapple") < shown.indexOf("Oranges"));
        assertFalse(shown.contains("Bananas"));
    }

    @Test
    public void sliderProductsArePagedToTheEnd() throws Exception {
        await("the dark store's home", () -> texts(screen()).contains("Fresh food"));
        RecyclerView home = activity.findViewById(R.id.main_recycler_view);
        await("the best sellers", () -> {
            // Each poll scrolls the home list a further 200 px, because only rows that are laid
            // out have views with texts to find.
            home.scrollBy(0, 200);
            return texts(screen()).contains("Best sellers");
        });
        clickText(screen(), "Best sellers");
        await("the first page", () -> activity.findViewById(R.id.products_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.products_recycler)).getAdapter().getItemCount() == 10);
        RecyclerView list = activity.findViewById(R.id.products_recycler);
        // Scrolling far past the end reaches the last row, which loads the next page. That page
        // adds 2 products, for 12 in all.
        list.scrollBy(0, 100_000);
        await("the second page", () -> list.getAdapter().getItemCount() == 12);
        // A second scroll to the end, followed by a full second of idling, must leave the count at
        // 12, so no third page is added.
        list.scrollBy(0, 100_000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(12, list.getAdapter().getItemCount());
        List<String> offsets = new java.util.ArrayList<>();
        // Keeps the query of each request made for slider s1. Two are expected, and the second
        // asks for products from offset 10, after the first page.
        for (com.google.gson.JsonObject r : server().requests()) {
            if (r.get("path").getAsString().endsWith("/campaigns/sliders/s1")) offsets.add(r.get("query").getAsString());
        }
        assertEquals(2, offsets.size());
        assertTrue(offsets.get(1).contains("offset_products=10"));
    }
}
