package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Deep links: the app opened with a link goes through the start screen to what the link names. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    static int destination(HomeActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavDestination d = host.getNavController().getCurrentDestination();
        return d == null ? 0 : d.getId();
    }

    @Test
    public void vendorListLinkOpensTheVendorList() throws Exception {
        startAtHome();
        int before = server().requests().size();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jumiafood://open?s=s&a=11"), RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the deep link is followed half a second later
        waitUntil("the vendor list", () -> {
            RecyclerView list = home.findViewById(R.id.rvAllVendors);
            return destination(home) == R.id.allVendorsFragment && list != null && list.getAdapter() != null
                    && list.getAdapter().getItemCount() > 2;
        });
        List<JsonObject> after = server().requests().subList(before, server().requests().size());
        assertTrue(after.toString(), after.stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors")));
    }
}
