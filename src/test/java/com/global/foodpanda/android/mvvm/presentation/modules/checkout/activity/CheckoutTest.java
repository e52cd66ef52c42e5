/*
 * Drives a checkout end to end: from home to a vendor, a product and an option, then through the
 * basket to checkout, signing in, the first saved address, immediate delivery, a payment type and
 * a placed order. The static helpers call one another, mamaPutPaidWith → readyToChoosePayment →
 * signedInAtCheckout, chooseFirstAddress, asSoonAsPossible, then choosePayment or payCash, and
 * other checkout tests share them. View lookups go through roots, which collects the activity
 * window and open dialog windows, so byId and byText also reach dialogs and sheets. step wraps
 * waitUntil and, when it times out, prints the screen texts and recorded requests before
 * rethrowing.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.click;
import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startAtHome;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.global.foodpanda.android.AppTestSupport;
import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import com.global.foodpanda.android.activities.AddressBookActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    static List<View> roots(FragmentActivity a) {
        List<View> out = new ArrayList<>();
        out.add(a.getWindow().getDecorView());
        addDialogs(a.getSupportFragmentManager(), out);
        // The latest platform dialog is added only while it still shows; it may repeat a window
        // already collected, which only repeats a search.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) out.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        return out;
    }

    private static void addDialogs(FragmentManager fm, List<View> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) {
                Dialog d = ((DialogFragment) f).getDialog();
                if (d != null && d.getWindow() != null) out.add(d.getWindow().getDecorView());
            }
            // Child fragment managers are searched only for fragments that are added, walking
            // nested fragments at any depth.
            if (f.isAdded()) addDialogs(f.getChildFragmentManager(), out);
        }
    }

    static View byId(FragmentActivity a, int id) {
        for (View r : roots(a)) {
            View v = r.findViewById(id);
            // isShown requires the view and all its ancestors to be visible and attached, so a
            // hidden view with this id is passed over and the next root is tried.
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    static View byText(FragmentActivity a, String text) {
        for (View r : roots(a)) {
            View v = findIn(r, text);
            if (v != null) return v;
        }
        return null;
    }

    static String all(FragmentActivity a) {
        StringBuilder b = new StringBuilder();
        for (View r : roots(a)) b.append(texts(r)).append('\n');
        return b.toString();
    }

    private static View findIn(View root, String text) {
        // A subtree that is not VISIBLE is cut off whole, so text inside gone or invisible views
        // is never matched.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Matching is exact after trimming: " Beef " matches "Beef", but "Beef (extra)" does not.
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString().trim())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View f = findIn(((android.view.ViewGroup) root).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void step(FragmentActivity a, String what, java.util.function.BooleanSupplier c) throws Exception {
        try {
            waitUntil(what, c);
        } catch (AssertionError e) {
            System.out.println("SCREEN " + all(a));
            // A failure while reading the requests is dropped, so the original AssertionError is
            // the one that fails the test.
            try { System.out.println("REQ " + server().requests()); } catch (Exception x) { }
            throw e;
        }
    }

    @Test
    public void cashOrderFromHomeReachesTheServerAndItsStatusShows() throws Exception {
        CheckoutActivity checkout = readyToPlaceCashOrder();
        checkout.findViewById(R.id.placeOrderButton).performClick();

        step(checkout, "the order's status", () -> byText(checkout, "We are sending your order to the restaurant") != null);
        assertNotNull(byText(checkout, "Jollof Rice (Regular) Beef"));
        JsonObject order = null;
        // The body of the last request whose path ends in /orders is parsed; with none, order
        // stays null and the next line throws.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().endsWith("/orders")) order = JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject();
        assertEquals("delivery", order.get("expedition_type").getAsString());
        assertEquals(1, order.get("customer_address_id").getAsInt());
        // priced and placed at the chosen address's location (12 Allen Avenue)
        assertEquals(6.6012, order.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
        // Each value is bounded by & on both sides, so the match is exact; a longitude of 3.3531
        // would fail.
        assertTrue(AppTestSupport.lastRequest("POST", "orders/calculate").get("query").getAsString().contains("&latitude=6.6012&longitude=3.353&"));
        assertEquals(1, order.get("payment_type_id").getAsInt());
        assertEquals(101111, order.getAsJsonArray("products").get(0).getAsJsonObject().get("variation_id").getAsInt());
        // The expected total is compared within 0.001.
        assertEquals(3200.0, order.get("expected_total_amount").getAsDouble(), 0.001);
    }

    /** Ada's cash order at Mama Put Kitchen (see mamaPutPaidWith), no change needed. */
    static CheckoutActivity readyToPlaceCashOrder() throws Exception {
        return payCash(mamaPutPaidWith("ada@example.com", null));
    }

    /**
     * At lunch time in Lagos: home → Mama Put Kitchen → Jollof Rice with beef → basket → checkout, where the
     * customer signs in, the saved address is chosen, delivery as soon as possible and the payment type
     * (if one is given) is picked from the payment list.
     */
    static CheckoutActivity mamaPutPaidWith(String email, String paymentType) throws Exception {
        serverTime("2025-01-15T12:00:00Z");
        CheckoutActivity checkout = readyToChoosePayment(startAtHome(), "Mama Put Kitchen", "Jollof Rice", "Beef", email);
        // A null paymentType returns the checkout before payment, which lets readyToPlaceCashOrder
        // choose cash itself through payCash.
        return paymentType == null ? checkout : choosePayment(checkout, paymentType);
    }

    /** The payment type picked from the checkout's payment list. */
    static CheckoutActivity choosePayment(CheckoutActivity checkout, String paymentType) throws Exception {
        checkout.findViewById(R.id.tvEditPayment).performClick();
        step(checkout, "payment types", () -> byText(checkout, paymentType) != null);
        click(byText(checkout, paymentType));
        return checkout;
    }

    /** Payment: cash on delivery, no change needed. */
    static CheckoutActivity payCash(CheckoutActivity checkout) throws Exception {
        choosePayment(checkout, "Cash on delivery");
        // Choosing cash brings up a change prompt, and its negative button answers that no change
        // is needed.
        step(checkout, "change for", () -> byId(checkout, R.id.btnNegative) != null);
        byId(checkout, R.id.btnNegative).performClick();
        step(checkout, "place order enabled", () -> checkout.findViewById(R.id.placeOrderButton).isEnabled());
        return checkout;
    }

    /** The checkout's delivery address row: the customer's address book opens, its first address is chosen and the checkout shows it. */
    static void chooseFirstAddress(CheckoutActivity checkout) throws Exception {
        checkout.findViewById(R.id.address_layout).performClick();
        Intent started = nextStarted(AddressBookActivity.class);
        // The address book is built from the intent the checkout started, so it runs as the
        // checkout's child screen.
        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class, started).setup().get();
        RecyclerView rows = book.findViewById(R.id.listAddress);
        step(book, "the addresses", () -> rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        // Tapping a row must finish the book, which means it has set its result.
        assertTrue(book.isFinishing());
        // The book's result code and intent are handed to the checkout with receiveResult, since
        // the two activities were built separately.
        shadowOf(checkout).receiveResult(started, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // The chosen line is read from AddressHolder's current address and must then appear on the
        // checkout.
        String chosen = unnamed.AddressHolder.Companion.getCurrentAddress().getAddressLine();
        step(checkout, "the chosen address", () -> byText(checkout, chosen) != null);
    }

    /** The same path up to the payment method: signed in, saved address, delivery as soon as possible. */
    static CheckoutActivity readyToChoosePayment(HomeActivity home, String vendor, String product, String option, String email) throws Exception {
        CheckoutActivity checkout = signedInAtCheckout(home, vendor, product, option, email);
        // address: the customer's first saved address chosen in the address book
        chooseFirstAddress(checkout);
        return asSoonAsPossible(checkout);
    }

    /** Home → the vendor → the product with the option → basket → checkout, where the customer signs in. */
    static CheckoutActivity signedInAtCheckout(HomeActivity home, String vendor, String product, String option, String email) throws Exception {
        waitUntil("the feed's vendors", () -> find(home, vendor) != null);
        click(find(home, vendor));
        RestaurantActivity restaurant = Robolectric.buildActivity(RestaurantActivity.class, nextStarted(RestaurantActivity.class)).setup().get();
        // the restaurant covers home, which pauses as on a device (a resumed home would answer the basket's portal check)
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        step(restaurant, "the menu", () -> byText(restaurant, product) != null);
        click(byText(restaurant, product));
        step(restaurant, "the options", () -> byText(restaurant, option) != null);
        click(byText(restaurant, option));
        byId(restaurant, R.id.add_to_cart).performClick();
        step(restaurant, "the basket button", () -> restaurant.basketButton.getVisibility() == View.VISIBLE);
        restaurant.basketButton.performClick();
        BasketActivity basket = Robolectric.buildActivity(BasketActivity.class, nextStarted(BasketActivity.class)).setup().get();
        // The button must be both present and enabled before the basket counts as ready.
        step(basket, "the basket", () -> byId(basket, R.id.btnMainCheckoutAction) != null && byId(basket, R.id.btnMainCheckoutAction).isEnabled());
        byId(basket, R.id.btnMainCheckoutAction).performClick();
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, nextStarted(CheckoutActivity.class)).setup().get();
        step(checkout, "sign-in", () -> byId(checkout, R.id.signInCheckout) != null);
        click(byId(checkout, R.id.signInCheckout));
        step(checkout, "email", () -> byId(checkout, R.id.emailEditText) != null);
        ((EditText) byId(checkout, R.id.emailEditText)).setText(email);
        byId(checkout, R.id.nextStepButton).performClick();
        step(checkout, "password", () -> byId(checkout, R.id.editTextPassword) != null);
        ((EditText) byId(checkout, R.id.editTextPassword)).setText("secret123");
        byId(checkout, R.id.logIn).performClick();
        // Sign-in is complete when the login button is gone and the place-order button shows.
        step(checkout, "signed in", () -> byId(checkout, R.id.logIn) == null && byId(checkout, R.id.placeOrderButton) != null);
        return checkout;
    }

    /** Delivery time: as soon as possible, saved. */
    static CheckoutActivity asSoonAsPossible(CheckoutActivity checkout) throws Exception {
        // delivery time: as soon as possible, saved
        checkout.findViewById(R.id.editDeliveryType).performClick();
        step(checkout, "delivery methods", () -> byId(checkout, R.id.btnMainCheckoutAction) != null);
        click(byText(checkout, "As soon as possible"));
        byId(checkout, R.id.btnMainCheckoutAction).performClick();
        // The save button disappearing shows that the delivery sheet closed with the choice saved.
        step(checkout, "delivery saved", () -> byId(checkout, R.id.btnMainCheckoutAction) == null);
        return checkout;
    }
}
