/*
 * Checks what the location flow does when the device's last location lies in no delivery area. The
 * test records every StartDestination event, sets the tracked location, and runs the
 * last-known-location handling. It then expects the first destination to be the map selection
 * screen, no area held, and an area request to the server carrying those coordinates.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.DeliveryLocationTest;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AddressHolder;
import unnamed.ApiHelper;
import unnamed.EventBus;
import unnamed.LocationTracker;
import unnamed.StartDestination;

/** The location flow's rule for a device location that no delivery area covers. */
@RunWith(RobolectricTestRunner.class)
public class LocationFlowViewModelTest {

    @Test
    public void aLocationOutsideEveryAreaLeadsToTheMapWithoutAnArea() throws Exception {
        chooseCountryAndLanguage("NG", "en_NG");
        List<Integer> destinations = new ArrayList<>();
        // Subscribes before the flow runs so the first emitted destination is recorded; each
        // event's destination id is appended in order.
        EventBus.INSTANCE.listen(StartDestination.class).subscribe(d -> destinations.add(d.getValue().getStartDestination()));
        LocationTracker.INSTANCE.setLastLocation(DeliveryLocationTest.location(9.0, 20.0));

        new LocationFlowViewModel(new AddressHolder(new ApiHelper())).handleLastKnownLocation();

        waitUntil("a destination", () -> !destinations.isEmpty());
        // The cast selects assertEquals(Object, Object), so the comparison is between two Integer
        // objects.
        assertEquals((Integer) R.id.mapsLocationSelectionFragment, destinations.get(0));
        assertNull(AddressHolder.Companion.getArea());
        // The request log shows the area lookup was actually sent with these coordinates.
        assertTrue(server().requests().toString().contains("latitude=9.0&longitude=20.0"));
    }
}
