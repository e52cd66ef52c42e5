/*
 * Drives the search inside a restaurant's menu for two menu layouts. In the first, the search box
 * sits on the menu screen. In the second, the search lives in a search component that a search bar
 * opens. Each test fixes the server clock and country, opens a vendor through
 * RestaurantMenuTest.openVendor, waits for the menu, and then calls search to type a query as a
 * user would. Each test checks the results on screen and in the server's request log. A second
 * query that matches nothing must bring up the empty screen.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.saveAddress;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.openVendor;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

/** A search inside a restaurant's menu (the menu's search box), which the tabbed (type 1) and multi-category (type 2) menus offer. */
@RunWith(RobolectricTestRunner.class)
public class MenuSearchTest {

    /** Types the query into the search box as a user does (tap, type, the keyboard's search key). */
    static void search(EditText box, String query) {
        // Both touch events share one timestamp from the uptime clock, the time base MotionEvent
        // uses, and the point (1, 1) lies inside the box, so the box gets a full down-and-up tap
        // before the text is set.
        long now = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Setting the text alone does not send the query; the editor action with IME_ACTION_SEARCH
        // is what the keyboard's search key sends, and the tests rely on it to start the search.
        box.setText(query);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Nairobi at lunch time: Nyama Choma Corner's tabbed menu has a search box. */
    @Test
    public void searchInsideATabbedMenuFindsADishOrSaysNothingIsFound() throws Exception {
        // A fixed clock gives the server the same current time on every run, so the vendor's menu
        // state does not depend on when the test runs.
        server().setClock(Clock.fixed(Instant.parse("2025-01-15T10:00:00Z"), ZoneOffset.UTC));
        chooseCountryAndLanguage("KE", "en_KE");
        saveAddress(3, 31, -1.2660, 36.8060, "Woodvale Grove 5", "Westlands", "Nairobi");
        // ShoppingCart keeps one instance, and clearing it keeps items from earlier tests out of
        // this one.
        ShoppingCart.clearInstance();
        RestaurantActivity activity = openVendor(201);
        // Waiting for a known dish first makes sure the menu has loaded before the search box is
        // used.
        waitUntil("the menu", () -> texts(screen(activity)).contains("Goat Choma"));

        EditText box = activity.findViewById(R.id.search_box);
        assertTrue(box.isShown());
        search(box, "goat");
        View results = activity.findViewById(R.id.search_products_list);
        // Results arrive asynchronously, so the list is polled; the absent second dish then shows
        // that the list was filtered and is not the whole menu.
        waitUntil("the search results", () -> texts(results).contains("Goat Choma"));
        assertFalse(texts(results).contains("Beef Choma"));
        // The request log proves the results came from a call to this vendor's products endpoint
        // that carried the typed query.
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors/201/products")
                && r.get("query").getAsString().contains("query=goat")));

        // The same box is reused for a query with no matches, and the component's empty screen
        // must show its message.
        search(box, "samaki");
        waitUntil("no results", () -> texts(activity.findViewById(R.id.search_empty_screen)).contains("No results found"));
    }

    /** Lagos at lunch time: Ikeja Shawarma Hub lists its menus; the one tapped opens with its own search. */
    @Test
    public void searchInsideAMenuOfAMultiCategoryRestaurant() throws Exception {
        RestaurantMenuTest.nigeriaAtLunchTime();
        RestaurantActivity activity = openVendor(107);
        // This vendor first lists its menus by name, and the search belongs to the menu that is
        // tapped, so a menu is opened before searching.
        waitUntil("the menus", () -> texts(screen(activity)).containsAll(List.of("Menu", "Drinks")));

        clickText(screen(activity), "Menu");
        waitUntil("the menu", () -> texts(screen(activity)).contains("Chicken Shawarma"));
        // Views are looked up inside the search component, so the box and lists belong to it and
        // not to another view with the same id in the window.
        View component = activity.findViewById(R.id.search_component_fragment);
        EditText box = component.findViewById(R.id.search_box);
        // The overlay holding the search is hidden until the bar is clicked.
        component.findViewById(R.id.search_bar).performClick();
        assertTrue("a tap on the search bar opens the search", component.findViewById(R.id.search_overlay).isShown());
        search(box, "shawarma");
        waitUntil("the search results", () -> texts(component.findViewById(R.id.search_products_list)).contains("Chicken Shawarma"));
        assertFalse(texts(component.findViewById(R.id.search_products_list)).contains("Beef Burger"));
        // The menu_id parameter shows the search was limited to the menu that was opened, not the
        // whole vendor.
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors/107/products")
                && r.get("query").getAsString().contains("query=shawarma") && r.get("query").getAsString().contains("menu_id=1071")));

        search(box, "samaki");
        waitUntil("no results", () -> texts(component.findViewById(R.id.search_empty_screen)).contains("No results found"));
    }
}
