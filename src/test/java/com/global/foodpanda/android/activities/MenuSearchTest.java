package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.openVendor;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.screen;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A search inside a restaurant's menu (the menu's search box). */
@RunWith(RobolectricTestRunner.class)
public class MenuSearchTest {

    @Before
    public void setUp() throws Exception {
        RestaurantMenuTest.nigeriaAtLunchTime();
    }

    @Test
    public void searchInsideTheMenuFindsAProduct() throws Exception {
        RestaurantActivity activity = openVendor(101);
        waitUntil("the menu", () -> texts(screen(activity)).contains("Jollof Rice"));

        EditText search = activity.findViewById(R.id.search_box);
        search.setText("zobo");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        View results = activity.findViewById(R.id.search_products_list);
        waitUntil("the search results", () -> texts(results).contains("Zobo"));
        assertFalse(texts(results).contains("Jollof Rice"));
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors/101/products")
                && r.get("query").getAsString().contains("query=zobo")));
    }
}
