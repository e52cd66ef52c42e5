/*
 * Follows a new Nigerian user through location, address and order on the real screens against the
 * stub server. Robolectric records started activities instead of launching them. The test
 * therefore takes each started intent with nextStarted, builds that activity itself, drives its
 * lifecycle through the controller and hands the result back to checkout with receiveResult. The
 * address is set twice: once on home, then from checkout's address book through the map screen.
 * Along the way the test checks the vendors query, the feed text, the saved address body, the
 * calculate query and the final order body.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.find;
import static com.global.foodpanda.android.AppTestSupport.lastRequest;
import static com.global.foodpanda.android.AppTestSupport.nextStarted;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.serverTime;
import static com.global.foodpanda.android.AppTestSupport.startToHome;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.activities.AddressBookActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment.CompleteAddressTest;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.DeliveryLocationTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.AddressHolder;

/**
 * A new user's whole path through the screens: the location found by GPS and then searched on the
 * map, the address form filled (after a refused save), home's vendors near it, and at checkout the
 * sign-in and the order to that address.
 */
@RunWith(RobolectricTestRunner.class)
public class NewCustomerPathTest {

    @Test
    public void aNewUserSetsTheLocationOnTheScreensAndOrdersToIt() throws Exception {
        serverTime("2025-01-15T12:00:00Z");
        HomeActivity home = startToHome("NG", "en_NG");
        // the location: a GPS fix in Yaba, then Ikeja searched on the map; the form saved empty first
        DeliveryLocationTest.findLocation(home, 6.5095, 3.3711);
        waitUntil("the map", () -> home.findViewById(R.id.tvSearchAddress) != null);
        CompleteAddressTest.searchAndDeliverHere(home, "Ikeja");
        waitUntil("the address form", () -> home.findViewById(R.id.saveDeliveryAddress_BTN) != null);
        // Saving before any field is filled must be refused.
        home.findViewById(R.id.saveDeliveryAddress_BTN).performClick();
        // Flushes pending main-thread work so the "Required field" error is laid out before find
        // looks for it.
        ShadowLooper.idleMainLooper();
        assertTrue(find(home, "Required field") != null);
        // Fields are filled by their key, after which the second save goes through.
        CompleteAddressTest.fill(home, "building", "Yaya Towers");
        CompleteAddressTest.fill(home, "floor", "3");
        CompleteAddressTest.fill(home, "city", "Lagos");
        CompleteAddressTest.fill(home, "area", "Ikeja");
        home.findViewById(R.id.saveDeliveryAddress_BTN).performClick();

        waitUntil("the vendors near the address", () -> find(home, "Mama Put Kitchen") != null);
        // The most recent GET to v7/vendors, which is the one made for the saved address.
        JsonObject vendors = lastRequest("GET", "v7/vendors");
        // the area's location, and the vendor's fee and time from the address
        assertTrue(vendors.get("query").getAsString().startsWith("latitude=6.6018&longitude=3.3515"));
        // Joined with '|' so that, on failure, the whole feed text is the assertion message.
        String feed = String.join("|", texts(home.getWindow().getDecorView()));
        assertTrue(feed, feed.contains("400.00") && feed.contains("27-37 min"));

        // checkout: signed in there, paid cash; placing the order asks for an address of the book,
        // where the address is added (found on the map again, the form filled) and chosen
        CheckoutActivity checkout = CheckoutTest.signedInAtCheckout(home, "Mama Put Kitchen", "Jollof Rice", "Beef", "ada@example.com");
        // asSoonAsPossible returns the checkout so that payCash can be chained onto it.
        CheckoutTest.payCash(CheckoutTest.asSoonAsPossible(checkout));
        checkout.findViewById(R.id.placeOrderButton).performClick();
        // The intent is kept because receiveResult below needs the same intent that started the
        // book.
        Intent started = nextStarted(AddressBookActivity.class);
        // setup runs create, start and resume; the controller is kept to pause, stop and restart
        // the book later.
        ActivityController<AddressBookActivity> bookController = Robolectric.buildActivity(AddressBookActivity.class, started).setup();
        AddressBookActivity book = bookController.get();
        // isShown requires the button and all its ancestors to be visible, not just present.
        waitUntil("the address book", () -> book.findViewById(R.id.add_address) != null && book.findViewById(R.id.add_address).isShown());
        book.findViewById(R.id.add_address).performClick();
        // The map activity is built from the intent the book started when add_address was clicked.
        MapsLocationSelectionActivity maps = Robolectric.buildActivity(MapsLocationSelectionActivity.class, nextStarted(MapsLocationSelectionActivity.class)).setup().get();
        // The book goes behind the map the way Android would run it, so restart().resume() below
        // runs its return path.
        bookController.pause().stop();
        waitUntil("the map", () -> maps.findViewById(R.id.tvSearchAddress) != null);
        CompleteAddressTest.searchAndDeliverHere(maps, "Ikeja");
        waitUntil("the address form", () -> maps.findViewById(R.id.saveDeliveryAddress_BTN) != null);
        CompleteAddressTest.fill(maps, "building", "Yaya Towers");
        CompleteAddressTest.fill(maps, "floor", "3");
        CompleteAddressTest.fill(maps, "city", "Lagos");
        CompleteAddressTest.fill(maps, "area", "Ikeja");
        maps.findViewById(R.id.saveDeliveryAddress_BTN).performClick();
        // isFinishing turns true once the map activity has called finish after the save.
        waitUntil("the address saved in the book", maps::isFinishing);
        JsonObject saved = JsonParser.parseString(lastRequest("POST", "customers/addresses").get("body").getAsString()).getAsJsonObject();
        assertEquals("Yaya Towers", saved.get("building").getAsString());
        // Sent as the string "6.6018", the searched area's latitude, not the GPS fix's 6.5095.
        assertEquals("6.6018", saved.get("customer_latitude").getAsString());

        // back in the book, the new address (listed first) is chosen for the order
        bookController.restart().resume();
        RecyclerView rows = book.findViewById(R.id.listAddress);
        // Counts laid-out rows; two means the new address has joined the first one, and it is
        // listed first.
        waitUntil("the new address in the book", () -> rows.getChildCount() == 2);
        rows.getChildAt(0).performClick();
        // Choosing a row must finish the book.
        assertTrue(book.isFinishing());
        // Robolectric does not deliver results itself, so the book's result code and intent go to
        // checkout paired with the original request intent.
        shadowOf(checkout).receiveResult(started, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        // This id is later compared with customer_address_id in the order body.
        int addressId = AddressHolder.Companion.getCurrentAddress().getId();
        assertTrue(addressId > 1);
        waitUntil("the order priced at the address", () -> {
            JsonObject calculate = lastRequest("POST", "orders/calculate");
            // Ampersands on both sides match a whole parameter: "&latitude=6.6018&" matches, but a
            // longer value such as 6.60181 would not.
            return calculate != null && calculate.get("query").getAsString().contains("&latitude=6.6018&longitude=3.3515&");
        });
        // The same button as before now places the order, since an address is chosen.
        checkout.findViewById(R.id.placeOrderButton).performClick();

        CheckoutTest.step(checkout, "the order's status", () -> CheckoutTest.byText(checkout, "We are sending your order to the restaurant") != null);
        JsonObject order = null;
        // Keeps the parsed body of the last /orders request.
        for (JsonObject r : server().requests()) if (r.get("path").getAsString().endsWith("/orders")) order = JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject();
        assertEquals(addressId, order.get("customer_address_id").getAsInt());
        // Compared as a double with a tolerance of 1e-6.
        assertEquals(6.6018, order.getAsJsonObject("location").get("latitude").getAsDouble(), 1e-6);
    }
}
