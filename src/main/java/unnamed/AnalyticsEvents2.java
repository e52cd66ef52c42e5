/*
 * Static helpers that turn app actions such as cart changes, city and country choice, sign-up,
 * purchase and search into Urban Airship custom events and into attribute maps handed to
 * ChannelAttributesEditor.INSTANCE.applyAttributes. Several helpers first call sendAdvertisingId,
 * so the advertising id is sent again whenever it is known. Timestamps are local time strings
 * built fresh on each call, by currentTimestamp or by the same pattern inline. The class keeps no
 * state of its own; it reads the ShoppingCart singleton, CustomerSession, CartStorage and
 * AppPreferences, and trackCartAbandoned chains into trackAbandonedCartLinks.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.data.models.Area;
import com.global.foodpanda.android.data.models.Country;
import com.global.foodpanda.android.data.models.Service;
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.global.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.global.foodpanda.android.mvvm.data.models.Vendor;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.urbanairship.UAirship;
import com.urbanairship.analytics.CustomEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class AnalyticsEvents2 {

	/**
	 * Applies a one-entry map under gps_adid only when AdvertisingInfo.advertisingId is non-null;
	 * otherwise no attribute call is made.
	 */
	public static void sendAdvertisingId(){
		if (AdvertisingInfo.advertisingId != null) {
			Map<String, Object> params = new HashMap<>();
			params.put("gps_adid", AdvertisingInfo.advertisingId);
			ChannelAttributesEditor.INSTANCE.applyAttributes(params);
		}
	}

	/**
	 * A new SimpleDateFormat is built on each call, since instances of that class are not
	 * thread-safe to share; it uses the default time zone, and HH is 24-hour, so 1:05:09 pm prints
	 * as 13:05:09.
	 */
	public static String currentTimestamp(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date());
	}

	/**
	 * Sends an added_to_cart event with the variation id as a string plus name, quantity, currency
	 * and price, then applies cart attributes: the update time, the name of the ShoppingCart
	 * singleton's current vendor and, when present, the product's menu name.
	 */
	public static void trackAddedToCart(LocalShoppingCartProduct product, String currencyCode) {
		double price = product.getProduct().getPriceFromCart();
		int id = product.getProductVariation().getId();
		String name = product.getProduct().getName();
		int quantity = product.getQuantity();
		String currency = currencyCode;
		try {
			CustomEvent
					.newBuilder("added_to_cart")
					.addProperty("variationId", String.valueOf(id))
					.addProperty("productName", name)
					.addProperty("quantity", (quantity))
					.addProperty("currencyCode", currency)
					.addProperty("price", price)
					.build()
					.track();
		} catch (Exception e) {
			// If building or tracking the detailed event throws, a bare added_to_cart event with
			// no properties is sent, so an event still goes out.
			e.printStackTrace();
			CustomEvent
					.newBuilder("added_to_cart")
					.build().track();
		}

		Map<String, Object> params = new HashMap<>();
		params.put("dateLastCartUpdated", currentTimestamp());
		params.put("currentVendorName", ShoppingCart.getInstanceNotNull().getCurrentVendor().name);
		if(product.getMenuName()!=null)
		params.put("lastCategoryPurchasedName", product.getMenuName());
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);
	}
	public static void trackCodSelected(){
		CustomEvent
				.newBuilder("cod_selected")
				.build().track();
	}
	public static void trackCitySelected(String city){
		sendAdvertisingId();
		Map<String, Object> params = new HashMap<>();
		params.put("City", city);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);

	}

	public static void trackShopCountry(String countryCode, String shopLanguage){
		sendAdvertisingId();
		Map<String, Object> params = new HashMap<>();
		params.put("ShopCountry", countryCode);
		// The same country code is stored under both ShopCountry and countryCode.
		params.put("countryCode",countryCode);
		params.put("ShopLanguage", shopLanguage);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);
	}

	public static void trackUserDetails(TreeMap<String, String> eventParams){
		// A null map returns at once, before even the advertising id is sent. Otherwise
		// shopCountry_userId joins the current country code and the customer id with an
		// underscore, so "ke" and "123" give "ke_123".
		if(eventParams !=null) {
			Country currentShopCountry = CountriesViewModel.Companion.resolveCurrentCountry();
			String customerId = eventParams.get("");
			String firstName = eventParams.get("first_name");
			String lastName = eventParams.get("last_name");
			String email= eventParams.get("email");
			sendAdvertisingId();
			Map<String, Object> params = new HashMap<>();
			params.put("UserID", customerId);
			params.put("FirstName", firstName);
			params.put("lastname", lastName);
			params.put("email", email);
			params.put("shopCountry_userId", currentShopCountry.getCode()+"_"+customerId);
			ChannelAttributesEditor.INSTANCE.applyAttributes(params);
		}
	}

	public static void trackCartAbandoned(String vendorName, LocalShoppingCartProduct shoppingCartProduct){
		// Each timestamp calls currentTimestamp separately, so the two can differ if a second
		// boundary passes between them. Menu and category names are added only when non-null, and
		// the link attributes follow in a second applyAttributes call from
		// trackAbandonedCartLinks.
		Map<String, Object> params = new HashMap<>();
		params.put("LastAbandonedRestaurantName",vendorName);
		params.put("LastAbandonedRestaurantDate",currentTimestamp());
		params.put("LastAbandondedDishName", shoppingCartProduct.getProduct().getName());
		params.put("dateLastCartUpdated", currentTimestamp());
		if(shoppingCartProduct.getMenuName()!=null)
		params.put("LastAbandondedMenuName", shoppingCartProduct.getMenuName());
		if(shoppingCartProduct.getmMenuCategoryName()!=null)
		params.put("LastAbandondedMenuCategoryName", shoppingCartProduct.getmMenuCategoryName());
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);

		trackAbandonedCartLinks(shoppingCartProduct);
	}

	public static void trackListAction(
	        @Nullable ArrayList<String> list,
            @Nullable String customerId
	) {
        // The advertising id goes out before the null and empty checks, so it is sent even when
        // the method returns early.
        sendAdvertisingId();

		if (list == null || list.isEmpty() || customerId == null) {
            return;
        }

        ArrayList<String> listActionList = new ArrayList<>();
        listActionList.add(customerId);
        listActionList.addAll(list);
    }

    public static void trackLastOrder(@Nullable Vendor vendor, @Nullable String areaName){
        sendAdvertisingId();

        // Vendor and areaName only gate the update: if either is null the method returns after
        // sending the advertising id, and otherwise only LastOrderDate is stored.
        if (vendor == null || areaName == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("LastOrderDate", currentTimestamp());
        ChannelAttributesEditor.INSTANCE.applyAttributes(params);
    }

	public static void trackPushNotificationOpen(){
		// Uses the same pattern as currentTimestamp, written inline, and stores the result as
		// last_PN_Open_Date.
		String lastPNOpenDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		Map<String, Object> params = new HashMap<>();
		params.put("last_PN_Open_Date", lastPNOpenDate);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);
	}

	public static void trackRestaurantViewed (Vendor restaurant){
		// A null vendor is ignored and nothing is applied.
		if (restaurant != null){
			Map<String, Object> params = new HashMap<>();
			params.put("LastRestaurantViewedName", restaurant.getName());
			params.put("LastRestaurantViewedDate", currentTimestamp());
			ChannelAttributesEditor.INSTANCE.applyAttributes(params);
		}
	}

	public static void trackOrderPlaced(int nOrders) {
		sendAdvertisingId();

		Map<String, Object> params = new HashMap<>();
		// The count is stored as an Integer, while RegistrationStatus below is stored as the
		// string "true" or "false".
		params.put("Order", nOrders);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);
	}


	public static void trackRegistration(String typeOfRegistration, boolean status) {
		sendAdvertisingId();

		// The lead event needs all three: a successful status, a non-guest session and a non-null
		// customer id; the attributes below are applied in every case.
		if (status && !CustomerSession.isGuest()) {
			String customerId = CustomerSession.getCustomerId();
			if (customerId != null) {
				CustomEvent
						.newBuilder("lead")
						.addProperty("Registration done with customer ID", customerId)
						.build()
						.track();
			}
		}

		Map<String, Object> params = new HashMap<>();
		params.put("RegistrationStatus", String.valueOf(status));
		params.put("type", typeOfRegistration);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);

		try {
			JSONObject eventParams = new JSONObject();
			eventParams.put("type", typeOfRegistration);
			eventParams.put("RegistrationStatus", status);
		} catch (Exception e) {
			ErrorLogger.log(e.getMessage(), e);
		}
	}

	public static void trackMobileNumber (String mobileCode, String mobileNumber){
		sendAdvertisingId();

		Map<String, Object> params = new HashMap<>();
		// Only the code passes through MobileCodeFormatter.format; the number is stored as given.
		params.put("mobile_code", MobileCodeFormatter.format(mobileCode));
		params.put("mobile_number", mobileNumber);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);
	}

	/* Tracks the purchase event and the order related attributes:
	 * time of day, day of week and average basket size.
	 * */
	public static void trackPurchase(
	        @Nullable String txId,
            @Nullable String currencyCode,
            double valueTotalPurchase
	) {
		sendAdvertisingId();

        // A null transaction id or currency ends the call after the advertising id, so neither the
        // purchase event nor the order attributes are recorded.
        if (txId == null || currencyCode == null) {
            return;
        }

        try {
            CustomEvent
                    .newBuilder("purchase")
                    .addProperty("purchaseID", txId)
                    .addProperty("purchaseCurrency", currencyCode)
                    .addProperty("price", valueTotalPurchase)
                    .build()
                    .track();
        } catch (Exception e) {
            // A failure here is only printed; the order attributes below are still computed and
            // applied.
            e.printStackTrace();
        }

        Calendar c = Calendar.getInstance();
        // Calendar gives hour 0 to 23 and day of week 1 (Sunday) to 7 (Saturday); DateFormatter
        // turns both into attribute strings.
        int hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        CartStorage cartStorage = CartStorage.INSTANCE;

        // The purchase is added to CartStorage before the stored value is read back, so this order
        // is already included in totalPrice.
        cartStorage.addToAverageCartValue(valueTotalPurchase);
        double totalPrice = cartStorage.getAverageCartValue();

        int totalNumberOfOrders = AppPreferences.INSTANCE.getOrdersNotSeenCount();
        // Double divided by int count: 300.0 over 4 gives 75.0, stored as "75.0"; a count of 0
        // yields "Infinity", or "NaN" when the total is also 0, rather than an exception.
        double average_basket_size = (totalPrice / totalNumberOfOrders);

		Map<String, Object> params = new HashMap<>();
		params.put("time_of_day_order", DateFormatter.formatTimeOfDay(hourOfDay));
		params.put("", DateFormatter.formatDayOfWeek(dayOfWeek));
		params.put("average_basket_size", String.valueOf(average_basket_size));
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);

	}

	public static void trackSearch(){
		String lastSearchDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());

		Map<String, Object> params = new HashMap<>();
		params.put("lastSearchDate", lastSearchDate);
		ChannelAttributesEditor.INSTANCE.applyAttributes(params);
	}

	public static void trackAbandonedCartLinks(LocalShoppingCartProduct cartProduct){
		ShoppingCart shoppingCart = ShoppingCart.getInstanceNotNull();
		VendorOrderHistory currentVendor = shoppingCart.getCurrentVendor();
		Area area = shoppingCart.getArea();
		// Link attributes are applied only when the cart has both a current vendor and an area;
		// otherwise the method does nothing.
		if (currentVendor != null && area != null) {
			String vendorId = String.valueOf(currentVendor.getId());
			String area_id = String.valueOf(area.getId());
			String dish_id = String.valueOf(cartProduct.getMenuId());
			String brandName;
			Service service = JumiaFoodApplication.Companion.getService();
			// The brand comes from the active Service when one exists, else from the
			// application-wide brand.
			if (service != null) {
				brandName = service.getServiceBrand();
			} else {
				brandName = JumiaFoodApplication.Companion.getAppBrand();
			}
			// The menu link is formatted from area, vendor and dish ids plus brand; the vendor
			// link uses the same values without the dish id.
			String restaurantLink = String.format("", area_id, vendorId, dish_id, brandName);
			String vendorLink = String.format("", area_id, vendorId, brandName);

			Map<String, Object> params = new HashMap<>();
			params.put("LastAbandondedMenuLink", restaurantLink);
			params.put("LastAbandondedVendorLink", vendorLink);
			ChannelAttributesEditor.INSTANCE.applyAttributes(params);
		}
	}

	public static void setPushTag(String tag){
		// Adds one tag to the Urban Airship channel; the tag editor's changes take effect through
		// apply().
		UAirship.shared().getChannel().editTags().addTag(tag).apply();
	}
}
