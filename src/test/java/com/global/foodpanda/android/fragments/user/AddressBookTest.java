/*
 * Covers two paths through the address book reached from home's address sheet. openBook reaches
 * home in Nigeria, logs in through AuthViewModel, and opens LocationBottomSheet. It taps the row
 * that leads to the book and waits until the book lists one address. The first test deletes that
 * address, with a recreation while the delete question is open. The second opens the edit form and
 * makes a save be refused, then checks that each field row still shows its own value. It then
 * saves and checks the fields sent in the PUT.
 */
package com.global.foodpanda.android.fragments.user;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.startNext;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.lastRequest;
import static com.global.foodpanda.android.AppTestSupport.recreate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.data.models.AddressFormItem;
import com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment.CompleteAddressTest;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AddressFieldsAdapter;
import unnamed.ApiHelper;
import unnamed.AuthRepository;
import unnamed.LocationBottomSheet;

/** J07: the address book opened from home's address sheet; an address deleted from it, and one edited. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Test
    public void anAddressIsDeletedFromTheBook() throws Exception {
        Activity first = openBook("ada@example.com");
        ((RecyclerView) first.findViewById(R.id.listAddress)).getChildAt(0).findViewById(R.id.iv_delete_address).performClick();
        // The question is left unanswered, so the recreation finds it open.
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // a rotation: the question can't be answered without the book's callback, so it is gone, and asked again
        FragmentActivity book = (FragmentActivity) recreate(first);
        // The question lives among the child fragments of the fragment in fragmentContainer, and a
        // null there means it was not restored.
        assertNull(book.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                .getChildFragmentManager().findFragmentByTag("DeleteAddressDialogFragment"));
        RecyclerView list = book.findViewById(R.id.listAddress);
        // The recreated book loads its addresses again, so the list is empty until its one row is
        // bound.
        waitUntil("the addresses again", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_delete_address).performClick();
        // isShowing is checked as well, so a question from before the recreation that is no longer
        // showing does not count.
        waitUntil("the question again", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The empty-book view is the sign that the delete went through on screen.
        waitUntil("the empty book", () -> book.findViewById(R.id.cl_empty_address_book).getVisibility() == View.VISIBLE);
        // The match is made on the log's JSON text, so the method and path must appear next to
        // each other in that order.
        assertTrue(server().requests().toString().contains("\"method\":\"DELETE\",\"path\":\"/ng/api/v6/customers/addresses/1\""));
    }

    @Test
    public void anAddressEditedAfterARefusedSaveKeepsEachFieldInItsPlace() throws Exception {
        Activity book = openBook("emeka@example.com");
        RecyclerView list = book.findViewById(R.id.listAddress);
        list.getChildAt(0).findViewById(R.id.iv_edit_address).performClick();
        // The edit icon starts a new activity, and startNext builds it from the started intent.
        Activity form = startNext(RuntimeEnvironment.getApplication());
        waitUntil("the edit form", () -> form.findViewById(R.id.saveDeliveryAddress_BTN) != null);
        // the saved area ("areas" on the server) fills the form's Area
        assertEquals("Ikeja", ((EditText) CompleteAddressTest.row(form, "area").findViewById(R.id.formField_ET)).getText().toString());

        // Emptying the required city field makes the first save be refused.
        CompleteAddressTest.fill(form, "city", "");
        form.findViewById(R.id.saveDeliveryAddress_BTN).performClick();
        waitUntil("the refusal", () -> find(form, "Required field") != null);
        // after the refusal's rebind each row shows its own field's value
        RecyclerView fields = form.findViewById(R.id.addressFields_RV);
        // Each field item the adapter holds is compared with the row of the same field name; other
        // kinds of items are skipped.
        for (AddressFormItem item : ((AddressFieldsAdapter) fields.getAdapter()).getFormItems()) {
            if (!(item instanceof AddressFormItem.AddressFormField)) continue;
            AddressFormItem.AddressFormField field = (AddressFormItem.AddressFormField) item;
            String name = field.getFormElement().getFieldName();
            // The field name is the assertion message, so a failure names the field whose row
            // shows the wrong value.
            assertEquals(name, field.getValue(), ((EditText) CompleteAddressTest.row(form, name).findViewById(R.id.formField_ET)).getText().toString());
        }
        CompleteAddressTest.fill(form, "city", "Lagos");
        CompleteAddressTest.fill(form, "flat_number", "4B");
        form.findViewById(R.id.saveDeliveryAddress_BTN).performClick();

        // The save is a PUT to address 2, the customer's one address, and its body is read from
        // the request log as JSON.
        waitUntil("the address saved", () -> lastRequest("PUT", "customers/addresses/2") != null);
        JsonObject sent = JsonParser.parseString(lastRequest("PUT", "customers/addresses/2").get("body").getAsString()).getAsJsonObject();
        assertEquals("Lagos", sent.get("city").getAsString());
        assertEquals("4B", sent.get("flat_number").getAsString());
        // Fields left blank are sent as empty strings, and the area loaded into the form is sent
        // back unchanged.
        assertEquals("", sent.get("floor").getAsString());
        assertEquals("", sent.get("delivery_instructions").getAsString());
        assertEquals("Ikeja", sent.get("area").getAsString());
    }

    /** Home's address sheet → the address book, for a signed-in customer of the stand-in server who has one address. */
    private static Activity openBook(String email) throws Exception {
        // startToHome gives a home activity in Nigeria with English, and the address sheet is
        // built on it.
        HomeActivity home = startToHome("NG", "en_NG");
        // The login screen's call.
        new AuthViewModel(new AuthRepository(new ApiHelper())).login(email, "secret123");
        // The login finishes asynchronously, so isLoggedIn is polled until the user state shows a
        // signed-in customer.
        waitUntil("the login", UserViewModel.Companion::isLoggedIn);

        LocationBottomSheet sheet = new LocationBottomSheet(home);
        sheet.show();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        // At least two rows are needed, because the book is reached through the second-to-last
        // row.
        waitUntil("the sheet", () -> rows.getChildCount() >= 2);
        // getChildCount() - 2 is the second-to-last row; for example, with 4 rows it taps index 2.
        rows.getChildAt(rows.getChildCount() - 2).performClick();
        Activity book = startNext(RuntimeEnvironment.getApplication());
        RecyclerView list = book.findViewById(R.id.listAddress);
        // One row means the book has loaded, and both tests can start from index 0.
        waitUntil("the addresses", () -> list.getChildCount() == 1);
        return book;
    }
}
