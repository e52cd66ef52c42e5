package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.global.foodpanda.android.activities.RestaurantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A link to one restaurant ("s=c" with its vendor id), opened while the app is open, opens that restaurant's menu over home. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDeeplinkTest {

    @Test
    public void restaurantLinkOpensThatRestaurantsMenu() throws Exception {
        DeeplinkTest.openLink("jumiafood://open?s=c&v=101", startAtHome());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RestaurantActivity menu = Robolectric.buildActivity(RestaurantActivity.class, nextStarted(RestaurantActivity.class)).setup().get();
        waitUntil("the linked restaurant's menu", () -> texts(menu.getWindow().getDecorView()).contains("Jollof Rice"));
        // one home in the task follows the link: no second restaurant screen
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
