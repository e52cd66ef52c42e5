package com.global.foodpanda.android.fragments.user;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.startNext;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ApiHelper;
import unnamed.AuthRepository;
import unnamed.LocationBottomSheet;

/** J07: the address book opened from home's address sheet; an address deleted from it. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    @Test
    public void anAddressIsDeletedFromTheBook() throws Exception {
        HomeActivity home = startToHome("NG", "en_NG");
        // The login screen's call, with a customer of the stand-in server who has one address.
        new AuthViewModel(new AuthRepository(new ApiHelper())).login("ada@example.com", "secret123");
        waitUntil("the login", UserViewModel.Companion::isLoggedIn);

        LocationBottomSheet sheet = new LocationBottomSheet(home);
        sheet.show();
        RecyclerView rows = sheet.findViewById(R.id.recyclerView);
        waitUntil("the sheet", () -> rows.getChildCount() >= 2);
        rows.getChildAt(rows.getChildCount() - 2).performClick();
        Activity book = startNext(RuntimeEnvironment.getApplication());

        RecyclerView list = book.findViewById(R.id.listAddress);
        waitUntil("the addresses", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.iv_delete_address).performClick();
        waitUntil("the question", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil("the empty book", () -> book.findViewById(R.id.cl_empty_address_book).getVisibility() == View.VISIBLE);
        assertTrue(server().requests().toString().contains("\"method\":\"DELETE\",\"path\":\"/ng/api/v6/customers/addresses/1\""));
    }
}
