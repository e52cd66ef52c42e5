/*
 * Tests the vendor filter's budget choices, quick filters, sort and cuisine. Each is applied
 * through filterVendors to vendors parsed from short JSON strings. The filter is reached through
 * FilterManager's companion (getOrCreateFilter, clearFilter) as well as through the instance, and
 * the first test relies on both acting on one filter. It is cleared before each test so that
 * choices do not carry over.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.global.foodpanda.android.mvvm.data.models.FoodCharacteristic;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.google.gson.Gson;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FilterManagerTest {

    private final FilterManager filters = new FilterManager();

    @Before
    public void noFilter() {
        FilterManager.Companion.clearFilter();
    }

    @Test
    public void budgetsWidenTheListAndQuickFiltersNarrowIt() {
        ArrayList<Vendor> vendors = vendors(
                "{'name':'Cheap open','budget':1,'is_open':true}",
                "{'name':'Mid closed','budget':2,'is_open':false}",
                "{'name':'Mid open','budget':2,'is_open':true}",
                "{'name':'Dear open','budget':3,'is_open':true}");
        // With budgets 1 and 2 both chosen, vendors of either budget pass, so each added budget
        // widens the list; the open mid-budget vendor still comes before the closed one.
        filters.toggleBudget(1);
        filters.toggleBudget(2);
        assertEquals(List.of("Cheap open", "Mid open", "Mid closed"), names(filters.filterVendors(vendors)));
        // The open-now quick filter is added straight to the current filter and narrows the budget
        // result by dropping the closed vendor.
        FilterManager.Companion.getOrCreateFilter().getCurrentFilterQuick().add(new FoodCharacteristic(R.string.NEXTGEN_IS_OPEN));
        assertEquals(List.of("Cheap open", "Mid open"), names(filters.filterVendors(vendors)));
    }

    @Test
    public void closedVendorsGoAfterOpenOnesWhateverTheSortButPromotedOnesLead() {
        ArrayList<Vendor> vendors = vendors(
                "{'name':'Closed, best rated','rating':4.9,'is_open':false}",
                "{'name':'Open, low rated','rating':3.0,'is_open':true}",
                "{'name':'Open, well rated','rating':4.5,'is_open':true}",
                "{'name':'Promoted, closed','rating':2.0,'is_open':false,'is_promoted':true}");
        // Under sort code "rt" the expected order puts the promoted vendor first although it is
        // closed and lowest rated, then open vendors by falling rating, and the closed best-rated
        // vendor last.
        filters.setSortFromCode("rt");
        assertEquals(List.of("Promoted, closed", "Open, well rated", "Open, low rated", "Closed, best rated"),
                names(filters.filterVendors(vendors)));
    }

    @Test
    public void aChosenCuisineKeepsOnlyItsVendors() {
        ArrayList<Vendor> vendors = vendors(
                "{'name':'Pizza place','cuisines':[{'name':'Pizza'},{'name':'Burgers'}]}",
                "{'name':'Grill house','cuisines':[{'name':'Grill'}]}");
        // Passing true chooses the cuisine; a vendor passes when any of its cuisines has that
        // name, so the one that also lists Burgers is kept.
        filters.setCuisine("Pizza", true);
        assertEquals(List.of("Pizza place"), names(filters.filterVendors(vendors)));
    }

    private static ArrayList<Vendor> vendors(String... json) {
        ArrayList<Vendor> list = new ArrayList<>();
        // Single quotes let the JSON sit in Java strings without escapes; they become double
        // quotes before Gson parses each string into a Vendor.
        for (String j : json) list.add(new Gson().fromJson(j.replace('\'', '"'), Vendor.class));
        return list;
    }

    private static List<String> names(List<Vendor> vendors) {
        // Names are kept in list order, so the assertions check the order as well as the content.
        return vendors.stream().map(Vendor::getName).toList();
    }
}
