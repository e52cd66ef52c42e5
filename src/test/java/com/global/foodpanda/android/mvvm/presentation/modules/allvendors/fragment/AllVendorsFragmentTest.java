/*
 * Starts at home with the server clock set to late morning in Lagos, opens the full vendor list
 * and checks four things: its order, that one page holds it, a cuisine tab filter, and a sort by
 * rating chosen in the sort sheet. The field home is set in the @Before method and shared by the
 * test and listed. listed reads names straight from the list's VendorsAdapter, so the assertions
 * compare what the adapter holds and not only the rows laid out.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.allvendors.fragment;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import unnamed.SortFilterDialogFragment;
import unnamed.VendorsAdapter;

@RunWith(RobolectricTestRunner.class)
public class AllVendorsFragmentTest {

    private HomeActivity home;

    @Before
    public void atHomeBeforeNoonInLagos() throws Exception {
        // 11:30 in Lagos: Allen Avenue Chops opens at 17:00, the others near Ikeja are open.
        serverTime("2025-01-15T10:30:00Z");
        home = startAtHome();
    }

    @Test
    public void aCuisineTabAndASortChangeTheList() throws Exception {
        waitUntil("the feed's vendors", () -> find(home, "Mama Put Kitchen") != null);
        click(find(home, "All")); // beside the feed's first vendors
        List<String> nearest = List.of("Mama Put Kitchen", "Lagos Pizza Co. Ikeja", "Ikeja Shawarma Hub", "QuickMart Yaba", "Allen Avenue Chops");
        waitUntil("all vendors near the address", () -> listed().equals(nearest));

        // The one page holds all five: scrolling to its end asks for no other.
        RecyclerView rv = home.findViewById(R.id.rvAllVendors);
        // A scroll far beyond the list's height reaches its end, where a paging list would ask for
        // its next page.
        rv.scrollBy(0, 100_000);
        // The 30 rounds of idling with 50 ms pauses, about 1.5 seconds, give any page request the
        // scroll starts time to reach the server before the count.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Exactly one request whose query holds chain_id=0 means the first page was the only one
        // fetched.
        assertEquals(1, server().requests().stream().filter(r -> String.valueOf(r.get("query")).contains("chain_id=0")).count());

        click(find(home, "Pizza"));
        // The tab result is asserted without a wait, so the filtered list must already be in the
        // adapter when click returns.
        assertEquals(List.of("Lagos Pizza Co. Ikeja"), listed());
        click(find(home, "All"));
        assertEquals(nearest, listed());

        click(home.findViewById(R.id.iv_toolbar_filter));
        // The vendor list is the nav host's primary navigation fragment, and the sort sheet is its
        // child fragment, tagged with its class name.
        Fragment list = home.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
        View sheet = list.getChildFragmentManager().findFragmentByTag(SortFilterDialogFragment.class.getName()).getView();
        // The rating option is the sheet view tagged 1.
        click(sheet.findViewWithTag(1)); // rating
        click(sheet.findViewById(R.id.filter_button));
        // Best rated first within promoted, then open vendors; the closed one stays last though rated best.
        waitUntil("the list sorted by rating", () -> listed().equals(List.of(
                "Mama Put Kitchen", "Lagos Pizza Co. Ikeja", "QuickMart Yaba", "Ikeja Shawarma Hub", "Allen Avenue Chops")));
    }

    /** The vendors the list shows, in order. */
    private List<String> listed() {
        List<String> names = new ArrayList<>();
        RecyclerView rv = home.findViewById(R.id.rvAllVendors);
        // A missing list or an adapter of another type gives an empty list, so waitUntil can poll
        // before the screen is up instead of throwing.
        if (rv == null || !(rv.getAdapter() instanceof VendorsAdapter)) return names;
        VendorsAdapter adapter = (VendorsAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Vendor v = adapter.getVendor(i);
            // Positions for which getVendor gives null are skipped, so only vendor rows count.
            if (v != null) names.add(v.getName());
        }
        return names;
    }
}
