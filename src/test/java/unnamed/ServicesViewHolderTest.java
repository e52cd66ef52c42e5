/*
 * Tests the home screen's services row. With the server clock set, the test starts at home, clicks
 * the QuickMart service and waits for one of that service's vendors to appear. It then checks the
 * recorded vendor request that loaded the list.
 */
package unnamed;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServicesViewHolderTest {

    @Test
    public void choosingAServiceListsItsVendors() throws Exception {
        // The server time is set before the home screen starts, so its first requests already see
        // it.
        serverTime("2025-01-15T10:30:00Z");
        HomeActivity home = startAtHome();
        waitUntil("the services", () -> find(home, "QuickMart") != null);
        click(find(home, "QuickMart"));
        waitUntil("the service's vendor", () -> find(home, "QuickMart Yaba") != null);
        // Both chain_id=0 and brand=darkstore must appear in the query of a recorded /v7/vendors
        // request; String.valueOf turns a missing query into a string instead of failing.
        assertTrue(server().requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/v7/vendors")
                && String.valueOf(r.get("query")).contains("chain_id=0") && String.valueOf(r.get("query")).contains("brand=darkstore")));
    }
}
