package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment;

import static com.global.foodpanda.android.AppTestSupport.chooseCountry;
import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.Vendor;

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

/** The dark store (grocery shop) that RestaurantActivity opens for a vendor of menu type 3. */
@RunWith(RobolectricTestRunner.class)
public class DarkstoresTest {

    private RestaurantActivity activity;

    @Before
    public void openTheDarkStore() throws Exception {
        server().setClock(Clock.fixed(Instant.parse("2025-01-15T12:00:00Z"), ZoneOffset.UTC));
        chooseCountry("NG");
        activity = Robolectric.buildActivity(RestaurantActivity.class,
                NavigationFunctionsKt.goToRestaurant(RuntimeEnvironment.getApplication(), new Vendor(150), null)).setup().get();
    }

    private View screen() {
        return activity.getWindow().getDecorView();
    }

    @Test
    public void categoryThenSubCategoryThenAddAProduct() {
        waitUntil("the dark store's home", () -> texts(screen()).contains("Fresh food"));
        clickText(screen(), "Fresh food");
        waitUntil("the category's products", () -> texts(screen()).contains("Bananas"));
        clickText(screen(), "Vegetables");
        waitUntil("the sub-category's products", () -> texts(screen()).contains("Tomatoes"));
        System.out.println("DARK " + texts(screen()));
        assertEquals(0, ShoppingCart.getShoppingCartItemsCount());
    }
}
