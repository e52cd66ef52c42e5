/*
 * Builds string-keyed parameter maps from the app preferences, the ShoppingCart singleton,
 * AddressHolder.sessionData and the current vendor, and sends them as Adjust events for cart,
 * account, checkout, purchase, revenue and search actions. Most track methods start from
 * ParamsBuilder.addGlobalParams and add location, vendor, cart or session values through the
 * add*Params helpers. They then pass the map to applyEventParameters, which copies it into the
 * event's callback and partner parameters before Adjust.trackEvent sends it. The session counters
 * that updateSessionCount keeps in AppPreferences are what addSessionParams later reports. Several
 * helpers build JSON-style id arrays by string concatenation in one shared first/middle/last
 * pattern.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.City;
import com.global.foodpanda.android.data.models.Language;
import com.global.foodpanda.android.data.models.PaymentType;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.global.foodpanda.android.data.models.checkout.VendorCartResult;
import com.global.foodpanda.android.data.models.checkout.Voucher;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.mvvm.data.models.Cuisine;
import com.global.foodpanda.android.mvvm.data.models.Menu;
import com.global.foodpanda.android.mvvm.data.models.MenuCategory;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members and is declared abstract, so callers use it without an instance.
 */
public abstract class AnalyticsEvents {

    /**
     * Sends an add-to-cart event with the dish variation id, vendor id, currency and price;
     * fbPixel is compared case-insensitively with "AddToCart" only to choose the branch that
     * creates the event.
     */
    public static void trackAddToCart(String fbPixel, double price, int productVariationId, int vendorId) {

        try {
            HashMap<String, String> params = new HashMap<>();
            String countryCode = AppPreferences.INSTANCE.getSelectedCountryCode();
            String currencyCode = getCurrencyCode3(countryCode);
            params.put("dish_id", productVariationId + "");
            params.put("vendor_id", vendorId + "");


            // Global parameters are added after the ids and the returned map replaces params, so
            // every later put goes into the map that addGlobalParams hands back.
            params = ParamsBuilder.addGlobalParams(params, countryCode);
            // getCurrencyCode3 can return null, in which case the "currency" key maps to null.
            params.put("currency", currencyCode);
            // Concatenation gives Java's double text, so 4.5 becomes "4.5" and 10 becomes "10.0".
            params.put("price", price + "");
            AdjustEvent eventAddToCart;
            if ("AddToCart".equalsIgnoreCase(fbPixel)) {
                eventAddToCart = new AdjustEvent("");
            } else {
                eventAddToCart = new AdjustEvent("");
            }

            applyEventParameters(eventAddToCart, params);
            Adjust.trackEvent(eventAddToCart);
        } catch (Exception exception) {
            ErrorLogger.log(exception.getMessage(), exception);
        }
    }

    /**
     * Adds the current vendor's parameters, its id as item_id and one JSON entry per cart product;
     * nothing is added when there is no cart or no current vendor.
     */
    public static void addCartParams(@NonNull HashMap<String, String> params) {
        ShoppingCart shoppingCartInstance = ShoppingCart.getInstance();

        if (shoppingCartInstance != null && shoppingCartInstance.getCurrentVendor() != null) {
            Vendor vendor = shoppingCartInstance.getCurrentVendor();
            AnalyticsEvents.addVendorParams(params, vendor);
            // item_id is the vendor id as a one-element JSON-style array, e.g. vendor 42 gives
            // ["42"]; applyEventParameters later keeps it out of callback parameters and gives it
            // only to partner parameters.
            params.put("item_id", toVendorIdsJson(AnalyticsEvents.subListLimit(new ArrayList<>(Collections.singletonList(vendor)), 1)));

            if (shoppingCartInstance.getShoppingCartProducts() != null) {
                int count = 0;
                for (LocalShoppingCartProduct product : shoppingCartInstance.getShoppingCartProducts()) {

                    // Products without a product object are skipped and do not use up a key index.
                    if (product.getProduct() != null) {

                        JSONObject jsonObject = new JSONObject();

                        try {
                            String dynamicId = "dish_id";
                            // dish_id and price are written only when a variation exists; the
                            // entry still gets currency and quantity without them.
                            if (product.getProductVariation() != null) {
                                jsonObject.put("dish_id", product.getProductVariation().getId() + "");
                                jsonObject.put("price", product.getProductVariation().getPrice() + "");
                            }
                            jsonObject.put("currency", getCurrencyCode3(AppPreferences.INSTANCE.getSelectedCountryCode()));
                            jsonObject.put("quantity", product.getQuantity() + "");
                            // The first product uses key dish_id and later ones dish_id1, dish_id2
                            // and so on; count rises only after a successful put, so a product
                            // that fails JSON building leaves no gap in the keys.
                            if (count != 0) {
                                dynamicId = "dish_id" + count;
                            }
                            params.put(dynamicId, (jsonObject.toString()));
                            count++;
                        } catch (JSONException jsonException) {
                            ErrorLogger.log(jsonException.getMessage(), jsonException);
                        }
                    }
                }
            }

        }
    }

    /**
     * Adds AreaId, City, City ID, Language and Language ID to params
     *
     * @param params String, String map
     */
    public static void addLocationParams(@NonNull Map<String, String> params) {
        // The session's chosen city and area can each be null, and then their keys are left out.
        AddressHolder.SessionData sessionHolder = AddressHolder.sessionData;
        City city = sessionHolder.getCity();
        Area area = sessionHolder.getArea();
        // resolveCurrentLanguage may give null, which omits language and language_id.
        Language language = CountriesViewModel.Companion.resolveCurrentLanguage();

        if (city != null) {
            params.put("city", city.getName());
            params.put("city_id", city.getId() + "");
        }

        if (area != null) {
            // The plain area id is the fallback value; the put below overwrites it whenever the
            // area has a tracking id.
            params.put("area_id", area.getId() + "");

            //At least apply tracking id if it is available
            if (area.getTrackingId() != null) {
                params.put("area_id", area.getTrackingId() + "");
            }

            params.put("area_name", area.getName());

            if (area.getPostCode() != null) {
                params.put("zip_code", area.getPostCode());
            }

            // Coordinates are sent when at least one is non-zero, so 0.0/0.0 is treated as no
            // position and sends nothing, while 0.0/13.4 sends both values.
            if (area.getLatitudeAsPrimitive() != 0.0 ||
                    area.getLongitudeAsPrimitive() != 0.0) {
                params.put("latitude", area.getLatitude() + "");
                params.put("longitude", area.getLongitude() + "");
            }
        }

        if (language != null) {
            params.put("language", language.getLanCode() + "");
            params.put("language_id", language.getId() + "");
        }
    }

    /**
     * Adds changing values in every request
     *
     * @param params Existing params
     */
    public static HashMap<String, String> addSessionParams(HashMap<String, String> params) {
        // A null map is replaced by a new one; otherwise the given map is changed and the same
        // instance returned, so callers holding the original also see the two counts.
        if (params == null) {
            params = new HashMap<>();
        }

        AppPreferences prefsHelper = AppPreferences.INSTANCE;
        params.put("amount_transactions", prefsHelper.getAmountTransactions() + "");
        params.put("amount_sessions", prefsHelper.getAmountSessions() + "");
        return params;
    }

    /**
     * Add specific vendor parameters for analytics events
     *
     * @param params the parameters to be added to
     * @param vendor a vendor usually selected by the user
     */
    public static void addVendorParams(@NonNull Map<String, String> params, @Nullable Vendor vendor) {
        // One buffer is shared: it is built for menu category ids, then reset before cuisine ids.
        String commaSeparatedLastParamValue = "";

        if (vendor != null) {
            // Appending "" turns every value into a string; a null name becomes the text "null"
            // rather than being skipped.
            params.put("restaurant_name", vendor.name + "");
            params.put("restaurant_id", vendor.getId() + "");
            // The value is the payment types object's toString text.
            params.put("payment_methods", vendor.getPaymentTypes() + "");
            if (vendor.getChain() != null) {
                params.put("chain_name", vendor.getChain().name + "");
                params.put("chain_id", vendor.getChain().id + "");
            }
            params.put("avg_restaurant_rating", vendor.getRating() + "");
            params.put("restaurant_reviews", vendor.getRatingCount() + "");

            //Allow max three items
            // Menu categories - MenuCategory Model
            if (vendor.getMenus() != null && vendor.getMenus().size() > 0) {
                // Only the first menu is read, and at most its first three categories.
                Menu menu = vendor.getMenus().get(0);

                if (menu != null && menu.getMenuCategories() != null) {
                    List<MenuCategory> menuCategories = AnalyticsEvents.subListLimit(menu.getMenuCategories(), 3);
                    // The names are List.toString output, shaped like [a, b, c] with each
                    // MenuCategory's own toString.
                    params.put("menu_category_names", menuCategories.toString());

                    int count = 0;
                    for (MenuCategory menuCategory : menuCategories) {
                        // Builds a JSON-style array by hand: ids 4, 7, 9 give ["4","7","9"]; a
                        // single id 4 takes this branch and gets its closing bracket from the
                        // check below, giving ["4"]; an empty list leaves the value as an empty
                        // string.
                        if (count == 0) {
                            commaSeparatedLastParamValue += "[\"" + menuCategory.getId() + "\"";
                        } else if (count == (menuCategories.size() - 1)) {
                            commaSeparatedLastParamValue += ",\"" + menuCategory.getId() + "\"]";
                        } else {
                            commaSeparatedLastParamValue += ",\"" + menuCategory.getId() + "\"";
                        }

                        if (count == 0 && count == (menuCategories.size() - 1)) {
                            commaSeparatedLastParamValue += "]";
                        }
                        count++;
                    }

                    params.put("menu_category_ids", commaSeparatedLastParamValue);

                }
            }

            // Cuisine IDs - Cuisine model
            if (vendor.getCuisines() != null) {
                // Cuisines get the same three-item cap and bracketed id format as menu categories,
                // and an empty list writes cuisine_ids as an empty string.
                List<Cuisine> cuisines = AnalyticsEvents.subListLimit(vendor.getCuisines(), 3);
                params.put("cuisine_names", "" + cuisines.toString());
                commaSeparatedLastParamValue = "";

                int count = 0;
                for (Cuisine cuisine : cuisines) {
                    if (count == 0) {
                        commaSeparatedLastParamValue += "[\"" + cuisine.getId() + "\"";
                    } else if (count == (cuisines.size() - 1)) {
                        commaSeparatedLastParamValue += ",\"" + cuisine.getId() + "\"]";
                    } else {
                        commaSeparatedLastParamValue += ",\"" + cuisine.getId() + "\"";
                    }

                    if (count == 0 && count == (cuisines.size() - 1)) {
                        commaSeparatedLastParamValue += "]";
                    }

                    count++;
                }
                params.put("cuisine_ids", commaSeparatedLastParamValue);
            }
        }
    }

    /**
     * Works on a copy, so the caller's map is left unchanged; every entry except item_id becomes a
     * callback parameter and a reduced set plus item_id becomes partner parameters. Nothing is
     * added when either argument is null.
     */
    public static void applyEventParameters(@Nullable AdjustEvent event, @Nullable HashMap<String, String> params) {

        if (params != null) {
            String itemParam = null;
            HashMap<String, String> paramsCloned = new HashMap<>(params);

            if (event != null) {

                // item_id is held back before the callback loop so callbacks never receive it,
                // then restored for partner parameters after the removals.
                if (paramsCloned.containsKey("item_id")) {
                    itemParam = paramsCloned.remove("item_id");
                }

                for (Map.Entry<String, String> entry : paramsCloned.entrySet()) {
                    event.addCallbackParameter(entry.getKey(), entry.getValue());
                }

                // Callback parameters get everything, partner parameters only a reduced set
                paramsCloned.remove("amount_sessions");
                paramsCloned.remove("user_id");
                paramsCloned.remove("display_size");
                paramsCloned.remove("device_manufacturer");
                paramsCloned.remove("zip_code");
                paramsCloned.remove("latitude");
                paramsCloned.remove("longitude");
                paramsCloned.remove("area_name");

                paramsCloned.remove("device");
                paramsCloned.remove("chain_name");
                paramsCloned.remove("restaurant_name");
                paramsCloned.remove("cuisine_names");
                paramsCloned.remove("menu_category_ids");
                paramsCloned.remove("menu_category_names");
                paramsCloned.remove("language_id");

                paramsCloned.remove("avg_restaurant_rating");
                paramsCloned.remove("restaurant_reviews");

                // Any key not removed here, such as amount_transactions, currency or the dish_id
                // entries, still reaches partner parameters.
                paramsCloned.remove("app_version");
                paramsCloned.remove("device_model");
                paramsCloned.remove("google_web_token");
                if (itemParam != null) {
                    paramsCloned.put("item_id", itemParam);
                }
                for (Map.Entry<String, String> entry : paramsCloned.entrySet()) {
                    event.addPartnerParameter(entry.getKey(), entry.getValue());
                }
            }
        }
    }

    /**
     * Joins the strings into a JSON-style array: {"product", "local_service_business"} gives
     * ["product","local_service_business"]. A separator follows each element that does not equal
     * the last one, and an empty array gives [""].
     */
    public static String toJsonArray(String[] params) {
        StringBuilder jsonParams = new StringBuilder();

        jsonParams.append("[\"");

        for (String contentType : params) {
            jsonParams.append(contentType);

            if (!params[(params.length - 1)].equals(contentType)) {
                jsonParams.append("\",\"");
            }
        }

        jsonParams.append("\"]");

        return jsonParams.toString();
    }

    /**
     * Prefers the currency ISO symbol from the API configuration and falls back to the currency of
     * a locale built from the country code, e.g. "DE" gives "EUR".
     */
    @Nullable
    public static String getCurrencyCode3(@Nullable String countryCode) {
        String currencyCode = null;
        try {
            currencyCode = ApiConfigurationViewModel.Companion.getApiConfiguration().getCurrencyIsoSymbol();
            if (currencyCode == null) {
                currencyCode = (java.util.Currency.getInstance(new Locale("", countryCode))).getCurrencyCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return currencyCode;
    }

    public static void updateSessionCount() {
        // Thirty minutes in milliseconds, 30 × 60 × 1000 = 1,800,000.
        long sessionTimeoutMs = 30 * 60 * 1000;
        AppPreferences appPrefers = AppPreferences.INSTANCE;
        long currentDateMs = System.currentTimeMillis();
        long lastAppSessionTimestamp = appPrefers.getSessionTimestamp();

        long elapsedMs = currentDateMs - lastAppSessionTimestamp;

        // The timestamp moves only when a new session is counted, so it marks the session start:
        // started at 1,000,000 ms, a call at 2,000,000 ms (elapsed 1,000,000) counts nothing,
        // while one at 2,900,000 ms (elapsed 1,900,000) increments amount_sessions.
        if (elapsedMs > sessionTimeoutMs) {
            appPrefers.setSessionTimestamp(System.currentTimeMillis());
            int amountSessions = appPrefers.getAmountSessions();
            amountSessions += 1;
            appPrefers.setAmountSessions(amountSessions);
        }
    }


    /**
     * Sends an account event with only global parameters for the names Login, Signup, Customer or
     * Logout, matched case-insensitively; failures are logged.
     */
    public static void trackAccountEvent(String accountEvent) {
        try {

            String countryCode = AppPreferences.INSTANCE.getSelectedCountryCode();

            //Add global parameters
            HashMap<String, String> params = new HashMap<>();
            params = ParamsBuilder.addGlobalParams(params, countryCode);
            AdjustEvent adjustEvent = null;

            if ("Login".equalsIgnoreCase(accountEvent)) {
                adjustEvent = new AdjustEvent("");
            } else if ("Signup".equalsIgnoreCase(accountEvent)) {
                adjustEvent = new AdjustEvent("");
            } else if ("Customer".equalsIgnoreCase(accountEvent)) {
                adjustEvent = new AdjustEvent("");
            } else if ("Logout".equalsIgnoreCase(accountEvent)) {
                adjustEvent = new AdjustEvent("");
            }

            // An unrecognised name leaves the event null, so nothing is sent.
            if (adjustEvent != null) {
                applyEventParameters(adjustEvent, params);
                Adjust.trackEvent(adjustEvent);
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception.getMessage(), exception);
        }
    }

    /**
     * Sends two cart-view events from one map: the first with global, vendor and location data,
     * the second with session counts and content keys added as well.
     */
    public static void trackCartView() {

        String countryCode = AppPreferences.INSTANCE.getSelectedCountryCode();

        //Add global parameters
        HashMap<String, String> params = new HashMap<>();
        params = ParamsBuilder.addGlobalParams(params, countryCode);
        Vendor vendor = null;
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (shoppingCart != null && shoppingCart.getCurrentVendor() != null) {
            vendor = shoppingCart.getCurrentVendor();
            AnalyticsEvents.addVendorParams(params, vendor);
        }

        AnalyticsEvents.addLocationParams(params);
        AdjustEvent cartView = new AdjustEvent("");
        // The first event is filled before the session counts and content keys are added below, so
        // it does not carry them.
        applyEventParameters(cartView, params);
        Adjust.trackEvent(cartView);

        AdjustEvent fbCartView = new AdjustEvent("");
        // addSessionParams returns the same object, so fbParams and params are one map from here
        // on.
        HashMap<String, String> fbParams = AnalyticsEvents.addSessionParams(params);
        fbParams.put("fb_content_type", toJsonArray(new String[]{"product", "local_service_business"}));

        // fb_content_id is set only when there is a cart vendor and addLocationParams found an
        // area.
        if (vendor != null && fbParams.containsKey("area_id")) {
            fbParams.put("fb_content_id", String.valueOf(vendor.getId()));
        }
        // Coordinates are dropped only for the second event; the first event's callback parameters
        // already hold them.
        fbParams.remove("latitude");
        fbParams.remove("longitude");

        applyEventParameters(fbCartView, fbParams);
        Adjust.trackEvent(fbCartView);
    }

    /**
     * Builds one revenue event listing a fixed vendor entry and one entry per ordered product, and
     * sends it only when the result, its products, the cart and its current vendor all exist.
     */
    public static void trackCartProducts(@Nullable VendorCartResult vendorCartResult, String transactionId) {

        AdjustEvent revenueEvent = new AdjustEvent("");
        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        if (vendorCartResult != null && vendorCartResult.products != null && shoppingCart != null && shoppingCart.getCurrentVendor() != null) {

            List<ProductEntry> products = new ArrayList<>();

            //MinAmount
            products.add(new ProductEntry(.01f, 1, "restaurant_" + shoppingCart.getCurrentVendor().getId()));

            //Products
            for (VendorCartProductResult product : vendorCartResult.products) {
                // The unit price is the line total divided by quantity, so any discount in the
                // total is spread evenly: a total of 12.0 for 3 gives 4.0.
                float discountedUnitPrice = (float) (product.getTotalPrice() / product.quantity);
                ProductEntry newProductEntry = new ProductEntry(discountedUnitPrice, product.quantity, "dish_" + product.productVariationId);
                products.add(newProductEntry);
            }

            EventSender.addProducts(revenueEvent, products, transactionId, ParamsBuilder.getCommonParams());

            Adjust.trackEvent(revenueEvent);
        }
    }


    /**
     * Sends a checkout event with global, cart, per-dish and location parameters, the new-customer
     * flag as "true" or "false", and the transaction id.
     */
    public static void trackCheckout(boolean isNewCustomer, double transactionTotal, String transactionId) {

        String countryCode = AppPreferences.INSTANCE.getSelectedCountryCode();
        HashMap<String, String> params = ParamsBuilder.addGlobalParams(new HashMap<>(), countryCode);
        AnalyticsEvents.addCartParams(params);
        AnalyticsEvents.addLocationParams(params);
        params.put("new_customer", isNewCustomer + "");
        params.put("transaction_id", transactionId);

        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        PaymentType selectedPayment = CheckoutViewModel.Companion.getPaymentType();

        if (shoppingCart != null && selectedPayment != null && selectedPayment.typeCode != null) {
            // A recorded card type takes precedence over the selected payment's type code;
            // payment_method is written only when a cart and a payment with a type code exist.
            String paymentName = shoppingCart.getCardTypeUsed() != null ? shoppingCart.getCardTypeUsed() : selectedPayment.typeCode;
            params.put("payment_method", paymentName);
        }

        AdjustEvent adjustEvent = new AdjustEvent("");
        applyEventParameters(adjustEvent, params);

        Adjust.trackEvent(adjustEvent);
    }

    /**
     * Gives the vendors' ids in the same hand-built format as addVendorParams, e.g. ["3","8"], and
     * an empty string for an empty list; each element is read as a VendorOrderHistory.
     */
    @NonNull
    public static String toVendorIdsJson(@NonNull List<Vendor> vendors) {

        String commaSeparatedLastParamValue = "";
        int count = 0;
        for (VendorOrderHistory vendor : vendors) {
            if (count == 0) {
                commaSeparatedLastParamValue += "[\"" + vendor.getId() + "\"";
            } else if (count == (vendors.size() - 1)) {
                commaSeparatedLastParamValue += ",\"" + vendor.getId() + "\"]";
            } else {
                commaSeparatedLastParamValue += ",\"" + vendor.getId() + "\"";
            }

            if (count == 0 && count == (vendors.size() - 1)) {
                commaSeparatedLastParamValue += "]";
            }
            count++;
        }
        return commaSeparatedLastParamValue;

    }

    /**
     * Copies the voucher's fields into a JSONObject; if a put throws, the error is logged and the
     * object comes back holding the fields added before the failure.
     */
    @NonNull
    public static JSONObject voucherToJson(@NonNull Voucher voucher) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("", voucher.id + "");
            jsonObject.put("code", voucher.code);
            jsonObject.put("type", voucher.type);
            jsonObject.put("value", voucher.value);
        } catch (Exception exception) {
            ErrorLogger.log(exception.getMessage(), exception);
        }

        return jsonObject;
    }

    /**
     * Sends a revenue event for a finished order with location, vendor id, dish ids, guest flag,
     * payment and voucher; nothing is sent when shoppingCart is null, and exceptions are logged
     * instead of thrown.
     */
    public static void trackPurchase(double totalPrice, String transactionId, @Nullable ShoppingCart shoppingCart, String fbPixelCurrency, boolean isGuestCheckout) {
        try {

            String countryCode = AppPreferences.INSTANCE.getSelectedCountryCode();
            HashMap<String, String> params = new HashMap<>();
            params = ParamsBuilder.addGlobalParams(params, countryCode);
            params.put("transaction_id", transactionId);
            AnalyticsEvents.addLocationParams(params);
            if (shoppingCart != null) {

                if (shoppingCart.getCurrentVendor() != null) {
                    params.put("vendor_id", shoppingCart.getCurrentVendor().getId() + "");
                }

                String commaSeparatedLastParamValue = "";

                //Prepare parameters
                if (shoppingCart.getShoppingCartProducts() != null) {
                    JSONArray productIdsJson = new JSONArray();
                    int count = 0;
                    for (LocalShoppingCartProduct cartProduct : shoppingCart.getShoppingCartProducts()) {
                        // Each variation id goes both into a JSONArray and into the bracketed
                        // string built by hand with the same first/middle/last rules as
                        // addVendorParams.
                        productIdsJson.put(cartProduct.getProductVariation().getId() + "");

                        if (count == 0) {
                            commaSeparatedLastParamValue += "[\"" + cartProduct.getProductVariation().getId() + "\"";
                        } else if (count == (shoppingCart.getShoppingCartProducts().size() - 1)) {
                            commaSeparatedLastParamValue += ",\"" + cartProduct.getProductVariation().getId() + "\"]";
                        } else {
                            commaSeparatedLastParamValue += ",\"" + cartProduct.getProductVariation().getId() + "\"";
                        }

                        if (count == 0 && count == (shoppingCart.getShoppingCartProducts().size() - 1)) {
                            commaSeparatedLastParamValue += "]";
                        }
                        count++;
                    }
                    params.put("dish_ids", productIdsJson + "");
                }

                // The guest flag is sent as "1" or "0", not as a boolean.
                params.put("guest_sale", isGuestCheckout ? "1" : "0");

                PaymentType selectedPayment = CheckoutViewModel.Companion.getPaymentType();
                if (selectedPayment != null) {
                    params.put("payment", selectedPayment.typeCode);
                }
                if (shoppingCart.getVoucher() != null) {
                    params.put("voucher", voucherToJson(shoppingCart.getVoucher()).toString());
                }
                params.put("dish_ids", commaSeparatedLastParamValue + "");

                AdjustEvent totalTransaction = new AdjustEvent("");
                applyEventParameters(totalTransaction, params);
                // Revenue uses the currency the caller passes, not one looked up here.
                totalTransaction.setRevenue(totalPrice, fbPixelCurrency);
                Adjust.trackEvent(totalTransaction);
            }
        } catch (Exception exception) {
            ErrorLogger.log(exception.getMessage(), exception);
        }
    }

    /**
     * Sends a dish-added event with global, location and vendor data, the dish details, session
     * counts and content keys.
     */
    public static void trackDishAdded(double price, int productVariationId, String dishName, int quantity) {
        AppPreferences prefsHelper = AppPreferences.INSTANCE;
        String countryCode = prefsHelper.getSelectedCountryCode();

        ShoppingCart shoppingCart = ShoppingCart.getInstance();
        Vendor vendor = null;

        HashMap<String, String> params = ParamsBuilder.addGlobalParams(new HashMap<>(), countryCode);
        AnalyticsEvents.addLocationParams(params);

        if (shoppingCart != null && shoppingCart.getCurrentVendor() != null) {
            vendor = shoppingCart.getCurrentVendor();
            AnalyticsEvents.addVendorParams(params, vendor);
        }
        params.put("dish_id", "" + productVariationId);
        params.put("dish_name", dishName);
        params.put("price", price + "");
        params.put("currency", getCurrencyCode3(prefsHelper.getSelectedCountryCode()));
        params.put("quantity", quantity + "");

        // adjustParams is the same map as params, now holding amount_transactions and
        // amount_sessions as well.
        HashMap<String, String> adjustParams = AnalyticsEvents.addSessionParams(params);
        AdjustEvent addToCart = new AdjustEvent("");

        // The content id is the vendor id and is added only when both a vendor and an area are
        // known.
        if (vendor != null && adjustParams.containsKey("area_id")) {
            adjustParams.put("fb_content_id", String.valueOf(vendor.getId()));
        }

        adjustParams.put("fb_content_type", toJsonArray(new String[]{"product", "local_service_business"}));

        applyEventParameters(addToCart, adjustParams);
        Adjust.trackEvent(addToCart);
    }

    /** A customer's first order, with its total. */
    public static void trackFirstPurchase(double transactionTotal) {
        AdjustEvent firstPurchase = new AdjustEvent("");
        firstPurchase.setRevenue(transactionTotal, getCurrencyCode3(AppPreferences.INSTANCE.getSelectedCountryCode()));
        Adjust.trackEvent(firstPurchase);
    }

    /** The language code reported with an order, or null when no language is chosen. */
    @Nullable
    public static String formatLanguage(@Nullable Language language) {
        return language != null ? language.getLanCode() : null;
    }

    /**
     * Sends a revenue event whose currency comes from getCurrencyCode3 and so may be null.
     */
    public static void trackRevenue(double transactionTotal) {
        AdjustEvent totalTransaction = new AdjustEvent("ADJUST_EVENT_TOKEN");
        totalTransaction.setRevenue(transactionTotal, getCurrencyCode3(AppPreferences.INSTANCE.getSelectedCountryCode()));
        Adjust.trackEvent(totalTransaction);
    }

    /**
     * Returns the first limit elements, or the whole list when it is shorter: size 5 with limit 3
     * gives elements 0 to 2, and size 2 gives both. The result is a subList view backed by the
     * original list, and a negative limit throws IndexOutOfBoundsException.
     */
    public static <T> List<T> subListLimit(@NonNull List<T> list, int limit) {
        int subBorder;
        if (list.size() > limit) {
            subBorder = limit;
        } else {
            subBorder = list.size();
        }

        return list.subList(0, subBorder);
    }

    /**
     * Sends one event per ordered product with location, vendor, dish, unit price, currency,
     * quantity, transaction and payment data, then passes the same result to trackCartProducts.
     */
    public static void trackDishPurchases(@Nullable VendorCartResult vendorCartResult, String transactionId, double transactionTotal) {
        if (vendorCartResult != null) {
            AppPreferences appPrefs = AppPreferences.INSTANCE;
            PaymentType selectedPayment;
            // Product currency comes from AppUtils.getCurrencyCode2 and is sent under both
            // currency and fb_currency.
            String pixelProductCurrency = AppUtils.getCurrencyCode2(appPrefs.getSelectedCountryCode());
            String countryCode = appPrefs.getSelectedCountryCode();

            ShoppingCart shoppingCart = ShoppingCart.getInstanceNotNull();

            if (vendorCartResult.products != null && shoppingCart != null && shoppingCart.getCurrentVendor() != null) {
                for (VendorCartProductResult orderProduct : vendorCartResult.products) {

                    HashMap<String, String> params = new HashMap<>();
                    params = ParamsBuilder.addGlobalParams(params, countryCode);

                    AnalyticsEvents.addLocationParams(params);
                    AnalyticsEvents.addVendorParams(params, shoppingCart.getCurrentVendor());

                    params.put("dish_id", orderProduct.productVariationId + "");
                    // The per-unit price is the line total over quantity, e.g. 9.0 for 2 gives
                    // 4.5.
                    params.put("price", orderProduct.getTotalPrice() / orderProduct.quantity + "");
                    params.put("currency", pixelProductCurrency);
                    params.put("quantity", orderProduct.quantity + "");
                    params.put("transaction_id", transactionId);
                    params.put("transaction_total", transactionTotal + "");

                    // A recorded card type wins over everything else; otherwise the view model's
                    // payment type is used, then the cart's selected payment, and an empty string
                    // when none of them exists.
                    String paymentType = "";
                    selectedPayment = CheckoutViewModel.Companion.getPaymentType();
                    if (selectedPayment != null) {
                        paymentType = selectedPayment.typeCode;
                    } else if (shoppingCart.getSelectedPayment() != null) {
                        paymentType = shoppingCart.getSelectedPayment().typeCode;
                    }
                    if (shoppingCart.getCardTypeUsed() != null) {
                        paymentType = shoppingCart.getCardTypeUsed();
                    }

                    params.put("payment_method", paymentType);

                    // A fresh map is built for each product, so the session counts go into this
                    // product's map only.
                    HashMap<String, String> adjustParams = AnalyticsEvents.addSessionParams(params);
                    AdjustEvent adjustEvent = new AdjustEvent("");

                    adjustParams.put("fb_currency", pixelProductCurrency);
                    adjustParams.put("fb_content_type", toJsonArray(new String[]{"product", "local_service_business"}));

                    // fb_content_id is added only when addLocationParams found an area.
                    if (adjustParams.containsKey("area_id")) {
                        adjustParams.put("fb_content_id", String.valueOf(shoppingCart.getCurrentVendor().getId()));
                    }

                    applyEventParameters(adjustEvent, adjustParams);

                    Adjust.trackEvent(adjustEvent);
                }
            }
        }

        // This runs even when vendorCartResult is null or no per-dish event was sent;
        // trackCartProducts does its own null checks.
        trackCartProducts(vendorCartResult, transactionId);
    }


    /**
     * Sends a search event with the query plus global and location parameters.
     */
    public static void trackSearch(String searchTerm) {
        String countryCode = AppPreferences.INSTANCE.getSelectedCountryCode();
        HashMap<String, String> params = ParamsBuilder.addGlobalParams(new HashMap<>(), countryCode);
        params.put("search_query", searchTerm);

        AnalyticsEvents.addLocationParams(params);
        AdjustEvent adjustEvent = new AdjustEvent("");
        applyEventParameters(adjustEvent, params);
        Adjust.trackEvent(adjustEvent);
    }


}
