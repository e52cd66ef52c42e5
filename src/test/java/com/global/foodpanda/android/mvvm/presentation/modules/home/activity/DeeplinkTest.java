package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.startInCountry;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: the app opened with a link goes through the start screen to what the link names. */
@RunWith(RobolectricTestRunner.class)
public class DeeplinkTest {

    static int destination(HomeActivity home) {
        NavHostFragment host = (NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        NavDestination d = host.getNavController().getCurrentDestination();
        return d == null ? 0 : d.getId();
    }

    /** Opens the app with the link, as the system does, and returns the home screen it leads to. */
    static HomeActivity openLink(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link), RuntimeEnvironment.getApplication(), SplashActivity.class);
        Robolectric.buildActivity(SplashActivity.class, view).setup();
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup().get();
    }

    static RecyclerView vendorList(HomeActivity home) {
        return home.findViewById(R.id.rvAllVendors);
    }

    @Test
    public void vendorListLinkOpensTheVendorsOfItsArea() throws Exception {
        startInCountry("ng");
        HomeActivity home = openLink("jumiafood://open?s=s&a=11");
        waitUntil("the vendor list", () -> destination(home) == R.id.allVendorsFragment
                && vendorList(home) != null && vendorList(home).getAdapter() != null
                && vendorList(home).getAdapter().getItemCount() > 2);
        // no address was saved: the link's area was looked up and became the delivery area
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("areas/geocoding")
                && r.get("query").getAsString().contains("area_id=11")));
    }
}
