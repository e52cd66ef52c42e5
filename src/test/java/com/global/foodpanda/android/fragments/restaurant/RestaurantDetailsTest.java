/*
 * Opens vendor 101's details from the menu's info action and checks both the details screen and
 * the reviews dialog. The details show the name, cuisine, opening hours, payment, fees and the
 * five latest of seven reviews. "Read all reviews" opens a dialog whose list loads the rest. The
 * server log must show exactly two review pages.
 */
package com.global.foodpanda.android.fragments.restaurant;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.openVendor;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.activities.RestaurantMenuTest;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A restaurant's details, opened by the info button of its menu: hours, payment, latest reviews, and then all its reviews. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDetailsTest {

    @Before
    public void setUp() throws Exception {
        RestaurantMenuTest.nigeriaAtLunchTime();
    }

    @Test
    public void infoShowsDetailsAndLatestReviewsThenAllReviews() throws Exception {
        RestaurantActivity activity = openVendor(101);
        waitUntil("the menu", () -> texts(screen(activity)).contains("Jollof Rice"));
        activity.findViewById(R.id.action_info).performClick();
        // Waiting for the newest review's author covers the reviews as well as the rest of the
        // details.
        waitUntil("the details", () -> texts(screen(activity)).contains("Segun"));
        List<String> details = texts(screen(activity));
        assertTrue(details.containsAll(List.of("Mama Put Kitchen", "Nigerian", "Opening hours", "08:00 - 22:00", "Cash on delivery")));
        // the five latest of the seven reviews
        assertTrue(details.containsAll(List.of("Segun", "Amaka", "Yusuf", "Ifeanyi", "Ngozi")));
        // The oldest review must be missing from the details, since only five of the seven are
        // shown there.
        assertFalse(details.contains("Tunde"));
        // The delivery fee is matched by prefix only, so its amount is left open by this test.
        assertTrue(details.stream().anyMatch(t -> t.startsWith("Min. order ₦ 1,500.00 · Delivery fee ₦")));

        clickText(screen(activity), "Read all reviews");
        waitUntil("the reviews", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        RecyclerView list = dialog.findViewById(android.R.id.list);
        // Seven items means the five already loaded plus the remaining two from the next page.
        waitUntil("the older reviews", () -> list.getAdapter().getItemCount() == 7);
        // at the end of the list all seven are shown, and no further page is asked for
        list.scrollBy(0, 100_000);
        // After scrolling far past the end, the oldest review is on screen and the header counts
        // seven.
        waitUntil("the oldest review", () -> texts(dialog).contains("Tunde"));
        assertTrue(texts(dialog).contains("7 reviews"));
        List<String> pages = new ArrayList<>();
        // Only requests whose path ends in "/reviews" are kept, in order. The first page asks for
        // 5 at offset 0 and the second for 10 at offset 5. A list of exactly two means the scroll
        // to the end asked for no third page.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().endsWith("/reviews")) pages.add(r.get("query").getAsString());
        assertEquals(List.of("vendor_id=101&limit=5&offset=0", "vendor_id=101&limit=10&offset=5"), pages);
    }
}
