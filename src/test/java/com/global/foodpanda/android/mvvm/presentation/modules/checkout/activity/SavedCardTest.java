/*
 * Pays by card with a customer who has two saved cards. The test triggers the card list fragment's
 * swipe callback directly and confirms the dialog, after which the first card must disappear and
 * its DELETE must be answered 200. It then picks the remaining card, places the order and checks
 * that the card payment request ended with that card's id.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.lastRequest;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.byText;
import static com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity.CheckoutTest.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.global.foodpanda.android.mvvm.presentation.modules.payments.fragment.CreditCardListFragment;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Emeka has two cards saved with the server; checkout's card payment lists them. */
@RunWith(RobolectricTestRunner.class)
public class SavedCardTest {

    /**
     * The exact texts the list shows; byText matches these whole strings, bullets and expiry
     * included.
     */
    private static final String VISA = "Visa •••• 1111 (12/30)";
    private static final String MASTERCARD = "Mastercard •••• 4444 (11/29)";

    /** He swipes the first away and confirms, then pays with the one left. */
    @Test
    public void aSavedCardIsDeletedAndTheOtherPaysTheOrder() throws Exception {
        CheckoutActivity checkout = CheckoutTest.mamaPutPaidWith("emeka@example.com", "Card");
        step(checkout, "the saved cards", () -> byText(checkout, VISA) != null && byText(checkout, MASTERCARD) != null);

        // The fragment's swipe callback is called directly with LEFT for the first row (0), with
        // no touch gesture; if no CreditCardListFragment is found this throws
        // NullPointerException.
        cardList(checkout.getSupportFragmentManager()).onItemSwiped(null, ItemTouchHelper.LEFT, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(checkout, "the deleted card gone", () -> byText(checkout, VISA) == null);
        // The DELETE path carries the deleted card's id.
        assertEquals(200, lastRequest("DELETE", "payments/directpay/cards/card-emeka-visa").get("status").getAsInt());
        assertNotNull(byText(checkout, MASTERCARD));

        click(byText(checkout, MASTERCARD));
        // Waits for two things: the list has closed (the Mastercard text is gone) and place order
        // has become enabled.
        step(checkout, "place order enabled", () -> byText(checkout, MASTERCARD) == null && checkout.findViewById(R.id.placeOrderButton).isEnabled());
        checkout.findViewById(R.id.placeOrderButton).performClick();
        step(checkout, "the order's status", () -> byText(checkout, "We are sending your order to the restaurant") != null);
        assertEquals(200, lastRequest("POST", "payments/directpay/payment_card/").get("status").getAsInt());
        // The payment request's path must end with the remaining card's id.
        assertEquals(true, lastRequest("POST", "payments/directpay/payment_card/").get("path").getAsString().endsWith("/card-emeka-mc"));
    }

    /**
     * Searches depth-first through the fragments and their child managers and returns the first
     * CreditCardListFragment, or null if there is none. Only added fragments are searched inside,
     * because a fragment that is not attached has no usable child manager.
     */
    private static CreditCardListFragment cardList(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof CreditCardListFragment) return (CreditCardListFragment) f;
            CreditCardListFragment inner = f.isAdded() ? cardList(f.getChildFragmentManager()) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
