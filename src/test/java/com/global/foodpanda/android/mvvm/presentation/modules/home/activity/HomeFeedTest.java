/*
 * Starts the app at home with the stub server's time fixed and waits for two sets of content near
 * the saved address: a promoted vendor and the services. It then checks that a vendors request
 * asked for promoted vendors with the saved coordinates at the start of its query.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity;

import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @Test
    public void homeListsTheVendorsNearTheSavedAddress() throws Exception {
        // Fixing the server's time before the start makes any time-dependent answers the same on
        // every run.
        serverTime("2025-01-15T10:30:00Z");
        HomeActivity home = startAtHome();
        waitUntil("the promoted vendors near the address", () -> find(home, "Mama Put Kitchen") != null);
        waitUntil("the services at the address", () -> find(home, "QuickMart") != null);
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/v7/vendors")
                && r.get("query").getAsString().contains("homepage_promoted_vendors=true")
                && r.get("query").getAsString().startsWith("latitude=6.6018&longitude=3.3515")));
    }
}
