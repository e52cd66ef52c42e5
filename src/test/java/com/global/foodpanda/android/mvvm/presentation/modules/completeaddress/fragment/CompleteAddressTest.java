/*
 * Runs the address journey in Robolectric. The app starts in Nigeria, a location fix is found
 * through DeliveryLocationTest.findLocation, a place is searched on the map and its pin delivered
 * to, and then the address form is saved twice. The first save, made with the form empty, must
 * show the city row's error. The second, made after four fields are filled, must leave the form
 * and store the address in AddressHolder. The helpers searchAndDeliverHere, fill and row are
 * public and static so other tests can reuse them; fill relies on row to scroll the field into
 * view first.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment;

import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.mvvm.data.models.AddressFormItem;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AddressFieldsAdapter;
import unnamed.AddressHolder;

/** J05 and J06: an address searched on the map, completed in the form and saved. */
@RunWith(RobolectricTestRunner.class)
public class CompleteAddressTest {

    @Test
    public void aSearchedAddressIsCompletedAndSaved() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        // This fix resolves an area and moves the app to the map, and the search button exists
        // only after that, so the wait that follows is needed.
        com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.DeliveryLocationTest.findLocation(home, 6.6018, 3.3515);
        waitUntil("the map", () -> home.findViewById(R.id.tvSearchAddress) != null);

        searchAndDeliverHere(home, "Yaba");
        waitUntil("the address form", () -> home.findViewById(R.id.saveDeliveryAddress_BTN) != null);

        home.findViewById(R.id.saveDeliveryAddress_BTN).performClick();
        ShadowLooper.idleMainLooper();
        // The refused save leaves the form open and turns on the error view of the city row.
        assertEquals(View.VISIBLE, row(home, "city").findViewById(R.id.errorTV).getVisibility());

        fill(home, "building", "Block 4");
        fill(home, "floor", "3");
        fill(home, "city", "Lagos");
        fill(home, "area", "Yaba");
        home.findViewById(R.id.saveDeliveryAddress_BTN).performClick();

        waitUntil("home", () -> home.findViewById(R.id.saveDeliveryAddress_BTN) == null);
        Address saved = AddressHolder.Companion.getCurrentAddress();
        // The area comes from the searched place, Yaba, and replaces the Ikeja that the earlier
        // fix resolved to.
        assertEquals("Yaba", AddressHolder.Companion.getArea().getName());
        assertEquals("Block 4", saved.getFieldsAsMap().get("building"));
        // The rows rebound after the refused save write only into the fields they now show.
        assertEquals("3", saved.getFieldsAsMap().get("floor"));
        // Fields never filled are saved as empty strings, not left out of the map.
        assertEquals("", saved.getFieldsAsMap().get("flat_number"));
        assertEquals("", saved.getFieldsAsMap().get("delivery_instructions"));
    }

    /** The map's search: the place typed, its first suggestion taken, and "Deliver here" (or "Save") once the pin is deliverable. */
    public static void searchAndDeliverHere(android.app.Activity home, String place) {
        home.findViewById(R.id.tvSearchAddress).performClick();
        waitUntil("the search screen", () -> home.findViewById(R.id.et_search) != null);
        ((EditText) home.findViewById(R.id.et_search)).setText(place);
        RecyclerView results = home.findViewById(R.id.rv_results);
        waitUntil("the suggestions", () -> {
            // Each poll advances the main looper by half a second, so work that the search screen
            // delays can run before the list is checked.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return results.getChildCount() > 0;
        });
        results.getChildAt(0).performClick();
        waitUntil("the deliverable pin", () -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            View button = home.findViewById(R.id.btnDeliveryHere);
            return button != null && button.isEnabled();
        });
        home.findViewById(R.id.btnDeliveryHere).performClick();
    }

    public static void fill(android.app.Activity home, String fieldName, String value) {
        ((EditText) row(home, fieldName).findViewById(R.id.formField_ET)).setText(value);
    }

    /** The form's row of this field of the configuration's form. */
    public static View row(android.app.Activity home, String fieldName) {
        RecyclerView fields = home.findViewById(R.id.addressFields_RV);
        // Positions come from the adapter's items, and the instanceof check skips entries that are
        // not AddressFormField, so the index found is that field's adapter position.
        List<AddressFormItem> items = ((AddressFieldsAdapter) fields.getAdapter()).getFormItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof AddressFormItem.AddressFormField
                    && fieldName.equals(((AddressFormItem.AddressFormField) items.get(i)).getFormElement().getFieldName())) {
                // RecyclerView binds only the rows it lays out. Scrolling to the position and
                // idling gives the row a view holder, so the lookup does not return null.
                fields.scrollToPosition(i);
                ShadowLooper.idleMainLooper();
                return fields.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        // A field name missing from the configured form fails the test with that name.
        throw new AssertionError("no field " + fieldName);
    }
}
