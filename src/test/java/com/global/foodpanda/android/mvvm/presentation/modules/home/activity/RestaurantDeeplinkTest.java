package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;

import android.content.Intent;
import android.net.Uri;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** A link to one restaurant ("s=c" with its vendor id) opens that restaurant's menu over home. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDeeplinkTest {

    @Test
    public void restaurantLinkOpensThatRestaurantsMenu() throws Exception {
        startAtHome();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jumiafood://open?s=c&v=101"), RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        RestaurantActivity menu = Robolectric.buildActivity(RestaurantActivity.class, nextStarted(RestaurantActivity.class)).setup().get();
        waitUntil("the linked restaurant's menu", () -> texts(menu.getWindow().getDecorView()).contains("Jollof Rice"));
    }
}
