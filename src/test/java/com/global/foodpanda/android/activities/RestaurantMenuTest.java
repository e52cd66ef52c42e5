/*
 * Holds helpers that other menu tests import, plus two tests of a restaurant's menu.
 * nigeriaAtLunchTime fixes the server clock, chooses country and language, and empties the cart.
 * openVendor loads the vendor list through VendorsViewModel and opens RestaurantActivity with the
 * intent that goToRestaurant builds for the chosen vendor. tapLastProduct, screen and
 * dialogShowing build on openVendor to reach a product and wait for a dialog. The tests check the
 * menu's categories and the vendor request, then that adding a product with a quantity of two
 * shows "2 items" in the basket bar.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel;

import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.List;

import unnamed.ApiHelper;
import unnamed.NavigationFunctionsKt;
import unnamed.VendorsRepository;

/** A restaurant opened as home and the vendor list open it: its menu, and a search inside it. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuTest {

    /** Nigeria at lunch time (a Wednesday, 13:00 in Lagos, when every Lagos menu is served), with an empty basket. */
    public static void nigeriaAtLunchTime() throws Exception {
        // The instant is fixed so the server sees the same time of day on every run.
        server().setClock(Clock.fixed(Instant.parse("2025-01-15T12:00:00Z"), ZoneOffset.UTC));
        chooseCountryAndLanguage("NG", "en_NG");
        ShoppingCart.clearInstance();
    }

    @Before
    public void setUp() throws Exception {
        nigeriaAtLunchTime();
    }

    /** The vendor as the vendor list hands it over, opened with the intent home builds (goToRestaurant). */
    public static RestaurantActivity openVendor(int id) {
        VendorsViewModel vendors = new VendorsViewModel(new VendorsRepository(new ApiHelper()));
        // The vendor must be among the vendors this single load returns, or it will not be found
        // below.
        vendors.loadVendorsList(null, 0, 50, false);
        // The list arrives asynchronously, so the live data is polled until its data is set.
        waitUntil("the vendor list", () -> vendors.getVendorsLiveData().getValue().getData() != null);
        Vendor vendor = null;
        // The loop keeps the last vendor whose id matches; if none matches, vendor stays null, and
        // that null is what goToRestaurant receives.
        for (Vendor v : vendors.getVendorsLiveData().getValue().getData().getVendors()) if (v.getId() == id) vendor = v;
        // Going through goToRestaurant gives the activity the same intent as the app's own
        // navigation, vendor object included, instead of one written by hand.
        return Robolectric.buildActivity(RestaurantActivity.class,
                NavigationFunctionsKt.goToRestaurant(RuntimeEnvironment.getApplication(), vendor, null)).setup().get();
    }

    /** Opens the vendor's menu once its first product shows, scrolls to its last product and taps it. */
    public static RestaurantActivity tapLastProduct(int vendorId, String firstProduct, String lastProduct) {
        RestaurantActivity activity = openVendor(vendorId);
        waitUntil("the menu of " + vendorId, () -> texts(screen(activity)).contains(firstProduct));
        // RecyclerView binds only the rows near the screen, so the last product's row does not
        // exist until the list scrolls to it.
        RecyclerView products = activity.findViewById(R.id.products_list);
        // With n items, position n - 1 is the last one; for example, 12 items scroll to position
        // 11.
        products.scrollToPosition(products.getAdapter().getItemCount() - 1);
        waitUntil("the end of the menu of " + vendorId, () -> texts(screen(activity)).contains(lastProduct));
        clickText(screen(activity), lastProduct);
        return activity;
    }

    public static View screen(RestaurantActivity activity) {
        // The decor view is the window's root, so texts sees the toolbar, tabs and lists together.
        return activity.getWindow().getDecorView();
    }

    public static View dialogShowing(String text) {
        // A latest dialog must exist, must still be showing (so a dialog already closed does not
        // count), and must hold a text containing the given words; a substring match is enough.
        waitUntil("a dialog showing " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text)));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    @Test
    public void menuShowsItsCategoriesAndProducts() throws Exception {
        RestaurantActivity activity = openVendor(101);

        waitUntil("the menu", () -> texts(screen(activity)).contains("Jollof Rice"));
        // Category names and product names appear together once the first product shows, and the
        // request log must hold a call for the vendor's details.
        assertTrue(texts(screen(activity)).containsAll(List.of("Rice", "Soups and swallow", "Drinks", "Fried Rice", "Smoky party jollof")));
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors/101")));
    }

    @Test
    public void basketBarCountsTheItems() throws Exception {
        // Zobo is the last product of vendor 101's menu, so tapLastProduct scrolls the list before
        // tapping it.
        RestaurantActivity activity = tapLastProduct(101, "Jollof Rice", "Zobo");
        View dialog = dialogShowing("Hibiscus drink");
        // One press of add before confirming sets the quantity, so the bar must read "2 items" and
        // the cart must hold 2.
        dialog.findViewById(R.id.add_to_cart_add).performClick();
        dialog.findViewById(R.id.add_to_cart_confirm).performClick();

        TextView count = activity.findViewById(R.id.items_count);
        // The count is checked both in the bar's text and in the cart, so the two must agree.
        waitUntil("the basket bar's count", () -> "2 items".equals(count.getText().toString()));
        assertEquals(2, ShoppingCart.getShoppingCartItemsCount());
    }
}
