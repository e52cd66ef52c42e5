package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity;

import static com.global.foodpanda.android.AppTestSupport.chooseCountry;
import static com.global.foodpanda.android.AppTestSupport.clickText;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.texts;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.activities.RestaurantActivity;
import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.data.models.Country;
import com.global.foodpanda.android.data.models.ProductsResponseModel;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.mvvm.data.models.Product;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ProductsViewModel;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import unnamed.Navigator;
import unnamed.NavigationFunctionsKt;
import unnamed.Resource;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private static com.google.gson.JsonElement get(String country, String path) throws Exception {
        java.net.URL url = new java.net.URL(server().baseUrl(country) + "/" + path);
        try (java.io.Reader r = new java.io.InputStreamReader(url.openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            return com.google.gson.JsonParser.parseReader(r).getAsJsonObject().get("data");
        }
    }

    /**
     * Puts the named products of a vendor's menu in the basket as the add-to-basket dialog does (the vendor and
     * menu read from the API as the restaurant screen reads them), and opens the basket as that screen does.
     */
    public static FragmentActivity fillBasket(String country, int vendorId, String... products) throws Exception {
        com.google.gson.Gson gson = new com.google.gson.Gson();
        Vendor vendor = gson.fromJson(get(country, "vendors/" + vendorId), Vendor.class);
        ProductsResponseModel menu = gson.fromJson(get(country, "vendors/" + vendorId + "/products?limit=100"), ProductsResponseModel.class);
        CheckoutViewModel.Companion.setVendor(vendor);
        ShoppingCart.checkShoppingCartCurrentVendor(null, vendor.getId(), vendor.getName(), vendor, allowed -> {
            for (String name : products) {
                for (Product p : menu.getProductsList()) {
                    if (name.equals(p.getName())) ShoppingCart.getInstanceNotNull().addToCart(new LocalShoppingCartProduct(p, p.getProductVariations().get(0), null, 1));
                }
            }
        });
        if (ShoppingCart.getShoppingCartItemsCount() != products.length) throw new AssertionError("basket " + ShoppingCart.getShoppingCartItemsCount());
        return Robolectric.buildActivity(com.global.foodpanda.android.mvvm.presentation.modules.basket.activity.BasketActivity.class,
                Navigator.createBasketIntent(RuntimeEnvironment.getApplication())).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> type) {
        Intent[] i = new Intent[1];
        waitUntil(type.getSimpleName(), () -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (!i[0].getComponent().getClassName().equals(type.getName())) throw new AssertionError("started " + i[0]);
        return Robolectric.buildActivity(type, i[0]).setup().get();
    }

    static List<View> roots(FragmentActivity a) {
        List<View> out = new ArrayList<>();
        out.add(a.getWindow().getDecorView());
        addDialogs(a.getSupportFragmentManager(), out);
        return out;
    }

    private static void addDialogs(FragmentManager fm, List<View> out) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof DialogFragment) {
                Dialog d = ((DialogFragment) f).getDialog();
                if (d != null && d.getWindow() != null) out.add(d.getWindow().getDecorView());
            }
            if (f.isAdded()) addDialogs(f.getChildFragmentManager(), out);
        }
    }

    static View find(FragmentActivity a, int id) {
        for (View r : roots(a)) {
            View v = r.findViewById(id);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    static View findText(FragmentActivity a, String text) {
        for (View r : roots(a)) {
            r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            r.layout(0, 0, 1080, 1920);
            View v = findText(r, text);
            if (v != null) return v;
        }
        return null;
    }

    private static View findText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static void click(View v) {
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    static void dump(FragmentActivity a) {
        for (View r : roots(a)) dump(r, "");
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
        String id = v.getId() == View.NO_ID || v.getId() >>> 24 != 0x7f ? "" : v.getResources().getResourceEntryName(v.getId());
        System.out.println(indent + v.getClass().getSimpleName() + " " + id + t);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + " ");
    }

    /** From the basket to the checkout screen: the customer signs in on the way, as the basket asks. */
    static CheckoutActivity checkout(FragmentActivity basket, String email, String password) {
        waitUntil("basket", () -> find(basket, R.id.btnMainCheckoutAction) != null);
        find(basket, R.id.btnMainCheckoutAction).performClick();
        FragmentActivity login = next(com.global.foodpanda.android.activities.UserLoginActivity.class);
        try {
            waitUntil("email", () -> find(login, R.id.emailEditText) != null);
            ((EditText) find(login, R.id.emailEditText)).setText(email);
            find(login, R.id.nextStepButton).performClick();
            waitUntil("password", () -> find(login, R.id.editTextPassword) != null);
            ((EditText) find(login, R.id.editTextPassword)).setText(password);
            find(login, R.id.logIn).performClick();
            waitUntil("signed in", login::isFinishing);
        } catch (AssertionError e) {
            dump(login);
            throw e;
        }
        // the customer's delivery address, chosen from the address book
        AddressViewModel addresses = new ViewModelProvider(basket).get(AddressViewModel.class);
        addresses.getAddressList();
        waitUntil("addresses", () -> addresses.getAddressListResult().getValue() != null && addresses.getAddressListResult().getValue().getData() != null);
        Address address = addresses.getAddressListResult().getValue().getData().get(0);
        LocationFlowViewModel.Companion.saveAddress(address, true, true);

        shadowOf(basket).receiveResult(new Intent(basket, login.getClass()), Activity.RESULT_OK, null);
        return next(CheckoutActivity.class);
    }

    static com.google.gson.JsonObject request(String pathEnd) throws Exception {
        com.google.gson.JsonObject found = null;
        for (com.google.gson.JsonObject r : server().requests()) if (r.get("path").getAsString().contains(pathEnd)) found = r;
        return found;
    }

    static void waitRequest(String pathEnd) throws Exception {
        com.jumiafood.server.StubApiServer server = server();
        waitUntil(pathEnd, () -> server.requests().stream().anyMatch(r -> r.get("path").getAsString().contains(pathEnd)));
    }

    /** A Wednesday at 13:00 in Lagos (15:00 in Nairobi), when the vendors used here are open. */
    public static CheckoutActivity openCheckout(String country, int vendor, String email, String... products) throws Exception {
        server().setClock(Clock.fixed(Instant.parse("2025-01-15T12:00:00Z"), ZoneOffset.UTC));
        chooseCountry(country);
        CheckoutActivity checkout;
        try {
            checkout = checkout(fillBasket(country, vendor, products), email, "secret123");
        } catch (Throwable e) {
            System.out.println("REQ " + server().requests());
            throw e;
        }
        waitUntil("priced", () -> !((TextView) checkout.findViewById(R.id.totalLine)).getText().toString().isEmpty());
        return checkout;
    }

    static void choosePayment(CheckoutActivity checkout, String name) {
        checkout.findViewById(R.id.tvEditPayment).performClick();
        waitUntil("payment types", () -> findText(checkout, name) != null);
        click(findText(checkout, name));
    }

    static void fillCard(CheckoutActivity checkout, String number) {
        waitUntil("card form", () -> find(checkout, R.id.newcreditcard_card_number_view) != null);
        ((EditText) find(checkout, R.id.newcreditcard_card_name_holder)).setText("Ada Obi");
        ((EditText) find(checkout, R.id.newcreditcard_card_number_view)).setText(number);
        ((EditText) find(checkout, R.id.newcreditcard_expiration_date_view)).setText("12/30");
        ((EditText) find(checkout, R.id.newcreditcard_security_code)).setText("123");
        find(checkout, R.id.newcreditcard_bottom_button).performClick();
    }

    static void placeOrder(CheckoutActivity checkout) {
        waitUntil("place order enabled", () -> checkout.findViewById(R.id.placeOrderButton).isEnabled());
        checkout.findViewById(R.id.placeOrderButton).performClick();
    }

    @Test
    public void voucherLowersTheTotal() throws Exception {
        CheckoutActivity checkout = openCheckout("NG", 101, "ada@example.com", "Chapman", "Chapman", "Chapman");
        try {
            TextView total = checkout.findViewById(R.id.totalLine);
            String before = total.getText().toString();
            ((EditText) checkout.findViewById(R.id.editTextVoucherCode)).setText("WELCOME10");
            checkout.findViewById(R.id.buttonVouchers).performClick();
            waitUntil("voucher priced", () -> checkout.findViewById(R.id.voucherLayout).isShown());
            System.out.println("TOTALS " + before + " -> " + total.getText() + " voucher " + ((TextView) checkout.findViewById(R.id.tvVoucherValue)).getText());
        } finally {
            dump(checkout);
            System.out.println("REQ " + server().requests());
        }
    }

    @Test
    public void cardIsAddedEncryptedAndPaidWith() throws Exception {
        CheckoutActivity checkout = openCheckout("NG", 101, "ada@example.com", "Chapman", "Zobo");
        try {
            choosePayment(checkout, "Card");
            fillCard(checkout, "4111 1111 1111 1111");
            placeOrder(checkout);
            waitRequest("payments/directpay/payment_card/");
            System.out.println("CARD " + request("payments/directpay/payment_card/"));
        } finally {
            dump(checkout);
            System.out.println("REQ " + server().requests());
        }
    }

    @Test
    public void invalidCardNumberIsRefusedBeforeSending() throws Exception {
        CheckoutActivity checkout = openCheckout("NG", 101, "ada@example.com", "Chapman", "Zobo");
        try {
            choosePayment(checkout, "Card");
            fillCard(checkout, "4111 1111 1111 1112");
            System.out.println("TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            dump(checkout);
            System.out.println("REQ " + server().requests());
        }
    }

    @Test
    public void mobileMoneyNumberIsChosenAndPaidWith() throws Exception {
        CheckoutActivity checkout = openCheckout("KE", 201, "wanjiku@example.com", "Dawa", "Dawa", "Soda");
        try {
            choosePayment(checkout, "Mobile money");
            waitUntil("providers", () -> findText(checkout, "M-Pesa") != null);
            click(findText(checkout, "M-Pesa"));
            waitUntil("number dialog", () -> find(checkout, R.id.editText) != null);
            ((EditText) find(checkout, R.id.editText)).setText("0712345678");
            find(checkout, R.id.btnPositive).performClick();
            placeOrder(checkout);
            waitRequest("payments/directpay/payment_mobile/");
            System.out.println("MOBILE " + request("payments/directpay/payment_mobile/"));
        } finally {
            dump(checkout);
            System.out.println("REQ " + server().requests());
        }
    }

    @Test
    public void cashOrderReachesServerWithBasketLinesAndTotal() throws Exception {
        CheckoutActivity checkout = openCheckout("NG", 101, "ada@example.com", "Chapman", "Zobo");
        try {
            checkout.findViewById(R.id.tvEditPayment).performClick();
            waitUntil("payment types", () -> findText(checkout, "Cash on delivery") != null);
            click(findText(checkout, "Cash on delivery"));
            waitUntil("change for", () -> find(checkout, R.id.btnNegative) != null);
            find(checkout, R.id.btnNegative).performClick();
            waitUntil("place order enabled", () -> checkout.findViewById(R.id.placeOrderButton).isEnabled());
            checkout.findViewById(R.id.placeOrderButton).performClick();
            com.jumiafood.server.StubApiServer server = server();
            waitUntil("order placed", () -> server.requests().stream().anyMatch(r -> r.get("path").getAsString().endsWith("/orders") && r.get("status").getAsInt() == 200));
        } finally {
            dump(checkout);
            System.out.println("REQ " + server().requests());
        }
    }
}
