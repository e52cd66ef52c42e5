/*
 * Tests the options dialog of a product with a required choice, the basket it fills, and the
 * parcelling of a half-and-half choice. The first test opens vendor 101 and checks that the dialog
 * refuses to add the product until the choice is made. It then follows the basket button into a
 * BasketActivity built from the started intent, and checks that the clear-basket question does not
 * survive a recreation. The second test sends a Choice through a Parcel and back, with no screen
 * involved.
 */
package com.global.foodpanda.android.activities;

import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.recreate;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.openVendor;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.dialogShowing;
import static com.global.foodpanda.android.activities.RestaurantMenuTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.BaseCartChoice;
import com.global.foodpanda.android.mvvm.data.models.Choice;
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;
import com.google.gson.Gson;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppUtils;

/** A product with required options, customised and added from the menu, and the basket it makes. */
@RunWith(RobolectricTestRunner.class)
public class ProductOptionsTest {

    /**
     * Every test starts from the shared Nigeria lunch-time state with an empty basket.
     */
    @Before
    public void setUp() throws Exception {
        RestaurantMenuTest.nigeriaAtLunchTime();
    }

    @Test
    public void requiredOptionIsAskedForThenTheProductReachesTheBasketWithItsTotal() throws Exception {
        RestaurantActivity activity = openVendor(101);
        waitUntil("the menu", () -> texts(screen(activity)).contains("Jollof Rice"));

        clickText(screen(activity), "Jollof Rice");
        // The dialog is found by the option name it shows, which tells it apart from any other
        // dialog.
        View options = dialogShowing("Beef");
        // Adding with the required option still unchosen must show the error and leave the cart at
        // zero items.
        options.findViewById(R.id.add_to_cart).performClick();
        assertEquals(View.VISIBLE, options.findViewById(R.id.error_message).getVisibility());
        assertEquals(0, ShoppingCart.getShoppingCartItemsCount());

        // Once the option is picked, the same button adds the product, and the basket button then
        // appears with the running total.
        clickText(options, "Beef");
        options.findViewById(R.id.add_to_cart).performClick();
        waitUntil("the basket button", () -> activity.basketButton.getVisibility() == View.VISIBLE);
        // The expected string comes from the app's own currency formatter, so the check does not
        // depend on the locale's symbol or separators.
        String total = AppUtils.formatCurrency(2700.0); // Regular jollof 2,500 + beef 200
        assertEquals(total, activity.cartTotalText.getText().toString());

        activity.basketButton.performClick();
        // Robolectric records started activities without launching them; peek waits without
        // removing the intent, then get takes it, and the test builds BasketActivity from it by
        // hand.
        waitUntil("the basket to open", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent basket = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BasketActivity.class.getName(), basket.getComponent().getClassName());
        BasketActivity basketActivity = Robolectric.buildActivity(BasketActivity.class, basket).setup().get();
        View basketScreen = basketActivity.getWindow().getDecorView();
        waitUntil("the basket's lines", () -> texts(basketScreen).contains("Jollof Rice"));
        // The basket shows the same total string as the menu's basket bar.
        assertTrue(texts(basketScreen).contains(total));

        // the clear question, open during a rotation, is gone afterwards: its clear action can't be kept
        basketActivity.findViewById(R.id.llAddItems).performClick();
        // The question must be showing before the recreation; otherwise the check after it would
        // pass without testing anything.
        dialogShowing("Empty the basket");
        BasketActivity recreated = recreate(basketActivity);
        Fragment clear = recreated.getSupportFragmentManager().findFragmentByTag("clearBasket");
        // Either no fragment with the tag remains, or it is no longer added; both mean the
        // question was not brought back.
        assertTrue(clear == null || !clear.isAdded());
        waitUntil("the basket's lines again", () -> texts(recreated.getWindow().getDecorView()).contains("Jollof Rice"));
    }

    /** One half of a half-and-half choice keeps its side when passed between screens. */
    @Test
    public void aHalfChoiceKeepsItsSideThroughAParcel() {
        // A minimal Choice is parsed from JSON and marked as half-half applicable, then wrapped
        // with the RIGHT side.
        Choice toppings = new Gson().fromJson("{\"id\":7,\"name\":\"Toppings\",\"options\":[],\"is_half_half_applicable\":true}", Choice.class);
        Parcel parcel = Parcel.obtain();
        new Choice(toppings, BaseCartChoice.RIGHT).writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 so that createFromParcel reads from the start of
        // what was written.
        parcel.setDataPosition(0);
        assertEquals(BaseCartChoice.RIGHT, Choice.CREATOR.createFromParcel(parcel).getHalfType());
    }
}
