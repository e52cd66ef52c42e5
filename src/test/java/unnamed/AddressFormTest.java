/*
 * Checks that the address form built from the NG country configuration asks for the expected
 * fields in the expected order, and that its adapter's validity depends on the required fields.
 * Country and language are chosen first because the configuration read next is the one they
 * select. The built items then go into an AddressFieldsAdapter, and the test flips isValid by
 * filling in fields.
 */
package unnamed;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.global.foodpanda.android.mvvm.data.models.AddressFormItem;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The address form built from the country configuration's form elements (AddressHelper, AddressFieldsAdapter). */
@RunWith(RobolectricTestRunner.class)
public class AddressFormTest {

    @Test
    public void theFormAsksForTheFieldsTheConfigurationRequires() throws Exception {
        chooseCountryAndLanguage("NG", "en_NG");
        List<AddressFormItem> items = AddressHelper.INSTANCE.buildFormItems(
                ApiConfigurationViewModel.Companion.getApiConfiguration().getCustomerAddressConfiguration().getFormElements());
        List<String> names = new ArrayList<>();
        for (AddressFormItem item : items) {
            // Only AddressFormField items carry a field name, so other kinds of form item are
            // skipped and the list holds fields alone.
            if (item instanceof AddressFormItem.AddressFormField) names.add(((AddressFormItem.AddressFormField) item).getFormElement().getFieldName());
        }
        // The street comes from the map, not the form; delivery instructions come last.
        assertEquals(List.of("building", "flat_number", "floor", "city", "area", "delivery_instructions"), names);

        AddressFieldsAdapter adapter = new AddressFieldsAdapter(new ArrayList<>(items), null, false);
        for (AddressFormItem.AddressFormField f : adapter.getItems()) {
            // Every optional field is filled and the required ones are left as they were, so a
            // false isValid shows that validity hinges on the required fields.
            if (!f.getFormElement().getIsRequired()) f.setValue("x");
        }
        assertFalse(adapter.isValid());
        // Once every field has a value, isValid turns true.
        for (AddressFormItem.AddressFormField f : adapter.getItems()) f.setValue("Lagos");
        assertTrue(adapter.isValid());
    }
}
