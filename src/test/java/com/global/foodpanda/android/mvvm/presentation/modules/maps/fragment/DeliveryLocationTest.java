/*
 * Walks the location journey. Home's enable-location screen is tapped, the permission request is
 * answered with a grant, and a GPS fix is simulated, after which the app must resolve an area and
 * move to the map. findLocation and location are public so other tests, such as
 * CompleteAddressTest, can reach the map the same way. destination returns the id of the
 * NavController's current destination, or 0 when there is none.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AddressHolder;

/** J04: the current location found after the user lets the app use it. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryLocationTest {

    @Test
    public void aLocationFoundLeadsToTheSavedArea() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        findLocation(home, 6.6018, 3.3515);

        waitUntil("the area", () -> AddressHolder.Companion.getArea() != null);
        // The stub resolves the fix at 6.6018, 3.3515 to Ikeja.
        assertEquals("Ikeja", AddressHolder.Companion.getArea().getName());
        waitUntil("the map", () -> destination(home) == R.id.mapsLocationSelectionFragment);
        // A request must carry the fix's coordinates in this exact order and precision.
        assertTrue(server().requests().toString().contains("latitude=6.6018&longitude=3.3515"));
    }

    /** Home's enable-location screen: "activate", the permission granted, then a fix at the point. */
    public static void findLocation(HomeActivity home, double lat, double lng) {
        waitUntil("the enable-location screen", () -> home.findViewById(R.id.btn_request_location_permission) != null);
        home.findViewById(R.id.btn_request_location_permission).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // the system's permission screen that the request opened, answered here
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The shadow's grant alone does not call the activity back, so the result is delivered by
        // hand: two grants (0 is PERMISSION_GRANTED), in the request's order.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        LocationManager manager = (LocationManager) home.getSystemService(Context.LOCATION_SERVICE);
        // The fix goes through the shadow LocationManager to the listeners the app registered
        // after the grant.
        shadowOf(manager).simulateLocation(location(lat, lng));
    }

    static int destination(HomeActivity home) {
        NavController nav = ((NavHostFragment) home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).getNavController();
        return nav.getCurrentDestination() == null ? 0 : nav.getCurrentDestination().getId();
    }

    public static Location location(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        // The current time marks the fix as fresh; without it, the Location's time would stay 0.
        l.setTime(System.currentTimeMillis());
        return l;
    }
}
