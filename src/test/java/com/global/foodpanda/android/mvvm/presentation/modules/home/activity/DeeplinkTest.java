package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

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

    /**
     * Opens a link from outside the app as Android does: the activity that the package manager
     * resolves the link to starts; the home it opens is the open one when its intent clears the
     * task down to it (CLEAR_TOP), else a new one. Returns the home that takes the link.
     */
    static HomeActivity openLink(String link, HomeActivity open) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = app.getPackageManager().resolveActivity(view, PackageManager.MATCH_DEFAULT_ONLY);
        assertNotNull("no activity takes " + link, target);
        Robolectric.buildActivity(Class.forName(target.activityInfo.name).asSubclass(Activity.class),
                view.setClassName(app, target.activityInfo.name)).setup();
        Intent homeIntent = nextStarted(HomeActivity.class);
        if ((homeIntent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            return Robolectric.buildActivity(HomeActivity.class, homeIntent).setup().get();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(open, homeIntent);
        return open;
    }

    @Test
    public void vendorListLinkOpensTheVendorList() throws Exception {
        HomeActivity open = startAtHome();
        int before = server().requests().size();
        HomeActivity home = openLink("jumiafood://open?s=s&a=11", open);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // a new home follows the deep link half a second later
        waitUntil("the vendor list", () -> {
            RecyclerView list = home.findViewById(R.id.rvAllVendors);
            return destination(home) == R.id.allVendorsFragment && list != null && list.getAdapter() != null
                    && list.getAdapter().getItemCount() > 2;
        });
        List<JsonObject> after = server().requests().subList(before, server().requests().size());
        assertTrue(after.toString(), after.stream().anyMatch(r -> r.get("path").getAsString().endsWith("/vendors")));
    }
}
