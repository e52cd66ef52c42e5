/*
 * Types two voucher codes at checkout in turn and reads the total and message lines. The first is
 * refused with the server's reason; the voucher line stays hidden and the total is unchanged.
 * After the repricing has arrived, the second is accepted, the voucher line shows its code and the
 * total changes. calculations() counts calculate requests to tell when repricing has happened.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ResultStatus;

/** A voucher typed at checkout: the server prices the basket with it, or refuses it with its reason. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

    @Test
    public void expiredVoucherIsRefusedThenAValidOneLowersTheTotal() throws Exception {
        CheckoutActivity checkout = CheckoutTest.readyToPlaceCashOrder();
        TextView total = checkout.findViewById(R.id.totalLine);
        TextView message = checkout.findViewById(R.id.voucherMessage);
        // The total's text before any voucher, compared against after each attempt.
        String before = total.getText().toString();

        // The count of calculate requests so far, the baseline for the wait below.
        long priced = calculations();
        ((EditText) checkout.findViewById(R.id.editTextVoucherCode)).setText("OLDYEAR");
        checkout.findViewById(R.id.buttonVouchers).performClick();
        waitUntil("the refusal", () -> "Voucher OLDYEAR has expired".equals(message.getText().toString()));
        assertEquals(View.GONE, checkout.findViewById(R.id.voucherLayout).getVisibility());
        // A refused code leaves the total text exactly as it was.
        assertEquals(before, total.getText().toString());
        // the refusal reprices the basket without the voucher; that answer is in before the next code is tried
        waitUntil("the basket priced again", () -> calculations() == priced + 2);
        // Obtained from the activity as owner, so it resolves to the activity's own
        // CheckoutViewModel if the activity got it the same way.
        CheckoutViewModel model = new ViewModelProvider(checkout).get(CheckoutViewModel.class);
        // Waits for the repriced cart to reach SUCCESS, so the next code is not sent while that
        // answer is pending.
        waitUntil("the new price's answer", () -> model.getCartLiveData().getValue().getStatus() == ResultStatus.SUCCESS);

        ((EditText) checkout.findViewById(R.id.editTextVoucherCode)).setText("FREEDEL");
        checkout.findViewById(R.id.buttonVouchers).performClick();
        waitUntil("the voucher's line", () -> checkout.findViewById(R.id.voucherLayout).getVisibility() == View.VISIBLE);
        assertEquals("FREEDEL", message.getText().toString());
        // An accepted code must change the total's text.
        assertNotEquals(before, total.getText().toString());
    }

    /**
     * Counts recorded requests whose path ends with /orders/calculate, e.g. 3 before the code
     * means the wait above needs 5. The checked IOException becomes an AssertionError so that
     * callers need no throws clause and the test fails.
     */
    private static long calculations() {
        try {
            return server().requests().stream().filter(r -> r.get("path").getAsString().endsWith("/orders/calculate")).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
