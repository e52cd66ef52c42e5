package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.chooseCountry;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;

import unnamed.NavigationFunctionsKt;

/** A restaurant opened as home and the vendor list open it: its menu, and a search inside it. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuTest {

    @Before
    public void lunchTimeInLagos() throws Exception {
        // A Wednesday at 13:00 in Lagos, when every Lagos menu is served.
        server().setClock(Clock.fixed(Instant.parse("2025-01-15T12:00:00Z"), ZoneOffset.UTC));
        chooseCountry("NG");
    }

    static RestaurantActivity openVendor(int id) {
        return Robolectric.buildActivity(RestaurantActivity.class,
                NavigationFunctionsKt.goToRestaurant(RuntimeEnvironment.getApplication(), new Vendor(id), null)).setup().get();
    }

    static View screen(RestaurantActivity activity) {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void menuShowsItsCategoriesAndProducts() throws Exception {
        RestaurantActivity activity = openVendor(101);

        waitUntil("the menu", () -> texts(screen(activity)).contains("Jollof Rice"));
        assertTrue(texts(screen(activity)).containsAll(java.util.List.of("Mama Put Kitchen", "Rice", "Drinks", "Egusi Soup", "Zobo")));
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors/101")));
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
        assertTrue(!texts(results).contains("Jollof Rice"));
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors/101/products")
                && r.get("query").getAsString().contains("query=zobo")));
    }
}
