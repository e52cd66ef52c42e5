package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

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
            waitUntil(what, condition);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; screen: " + texts(screen()) + "; fragments: "
                    + activity.getSupportFragmentManager().getFragments() + "; requests: " + requests() + " list: " + list());
        }
    }

    private String list() {
        androidx.recyclerview.widget.RecyclerView rv = activity.findViewById(R.id.main_recycler_view);
        return rv == null ? "none" : "items=" + (rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount()) + " children=" + rv.getChildCount()
                + " size=" + rv.getWidth() + "x" + rv.getHeight() + " lm=" + rv.getLayoutManager();
    }

    private static String requests() {
        try {
            StringBuilder sb = new StringBuilder();
            for (com.google.gson.JsonObject r : com.global.foodpanda.android.AppTestSupport.server().requests()) {
                if (!r.get("path").getAsString().contains("images")) sb.append(r.get("path").getAsString()).append('?').append(r.get("query")).append(' ').append(r.get("status")).append('\n');
            }
            return sb.toString();
        } catch (java.io.IOException e) {
            return e.toString();
        }
    }

    @Test
    public void categoryThenSubCategoryThenAddAProduct() {
        await("the dark store's home", () -> texts(screen()).contains("Fresh food"));
        clickText(screen(), "Fresh food");
        await("the category's products", () -> texts(screen()).contains("Bananas"));
        clickText(screen(), "Vegetables");
        await("the sub-category's products", () -> texts(screen()).contains("Tomatoes"));
        clickText(screen(), "Tomatoes");
        await("the product's details", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.add_to_cart_button).performClick();
        await("Tomatoes in the basket", () -> ShoppingCart.getShoppingCartItemsCount() == 1);
        assertEquals(150, ShoppingCart.getInstanceNotNull().getCurrentVendor().getId());
    }
}
