package unnamed

import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.data.models.checkout.VendorCartResult
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * What the trackers are told about the signed-in customer and the vendor being browsed. The
 * values are kept for the customer (and set as crash keys) and dropped when that customer logs
 * out; customer, cart and order events are handed on to AnalyticsEvents and AnalyticsEvents2.
 */
object VendorCache {

    private val values = HashMap<String, String>()
    private var customerId: String? = null

    @JvmStatic
    fun put(key: String, value: String) {
        values[key] = value
        FirebaseEventTracker.getInstance().setCrashKey(key, value)
    }

    @JvmStatic
    fun get(key: String): String? = values[key]

    @JvmStatic
    fun setVendor(vendor: Vendor?) {
        if (vendor != null) {
            put("v", vendor.id.toString())
            AnalyticsEvents2.trackRestaurantViewed(vendor)
        }
    }

    @JvmStatic
    fun cacheVendor(vendor: Vendor?) {
        setVendor(vendor)
    }

    @JvmStatic
    fun setSelectedCuisines(cuisines: Collection<*>?) {
        put("cuisines_count", (cuisines?.size ?: 0).toString())
    }

    @JvmStatic
    fun setFilterSummary(quickFilters: String?, cuisines: String?) {
        put("quick_filters", quickFilters.orEmpty())
        put("cuisines", cuisines.orEmpty())
    }

    /** Remembers the signed-in customer and reports the customer's details. */
    @JvmStatic
    fun cacheUser(userData: UserData?, json: String?, isGuest: Boolean) {
        val details = userData?.getUserData() ?: return
        customerId = details["id"]
        if (json != null) {
            values["user"] = json
        }
        AnalyticsEvents2.trackUserDetails(details)
    }

    /** Stores the changed customer and reports the new details. */
    @JvmStatic
    fun saveUserData(userData: UserData?) {
        AppPreferences.saveUserData(userData)
        cacheUser(userData, null, false)
    }

    @JvmStatic
    fun storeUserData(userData: UserData?) {
        saveUserData(userData)
    }

    /** Reports a login or registration attempt; a successful one also remembers the customer. */
    @JvmStatic
    fun updateUser(userData: UserData?, method: String, success: Boolean) {
        AnalyticsEvents2.trackRegistration(method, success)
        if (success) {
            cacheUser(userData, null, false)
        }
    }

    @JvmStatic
    fun trackLogin(userData: UserData?, method: String, success: Boolean) {
        updateUser(userData, method, success)
    }

    @JvmStatic
    fun trackSignup(userData: UserData?, method: String, success: Boolean) {
        updateUser(userData, method, success)
    }

    @JvmStatic
    fun trackCartAction(vendorId: Int, product: LocalShoppingCartProduct, newLine: Boolean) {
        val currency = AnalyticsEvents.getCurrencyCode3(AppPreferences.selectedCountryCode)
        AnalyticsEvents.trackAddToCart(
            if (newLine) "AddToCart" else "AddQuantity",
            product.getTotalCost(), product.getProductVariation().id, vendorId
        )
        AnalyticsEvents2.trackAddedToCart(product, currency)
    }

    @JvmStatic
    fun trackCartRemove(vendorId: Int, name: String?, unitCost: Double, variationId: Int, quantity: Int) {
        put("cart_removed", "$vendorId/$variationId x $quantity")
    }

    @JvmStatic
    fun trackCheckout(cart: ShoppingCart?, orderCode: String?, total: Double, language: String?, isGuest: Boolean) {
        AnalyticsEvents.trackCheckout(AppPreferences.getUserData()?.isNewCustomer == true, total, orderCode)
    }

    @JvmStatic
    fun trackPurchase(
        cart: ShoppingCart?, cartResult: VendorCartResult?, orderCode: String?, total: Double,
        numberOfOrders: Int, isGuest: Boolean, serviceTax: Double, deliveryFee: Double
    ) {
        val currency = AnalyticsEvents.getCurrencyCode3(AppPreferences.selectedCountryCode)
        AnalyticsEvents.trackPurchase(total, orderCode, cart, currency, isGuest)
        AnalyticsEvents.trackDishPurchases(cartResult, orderCode, total)
        AnalyticsEvents2.trackOrderPlaced(numberOfOrders)
    }

    @JvmStatic
    fun clearCache(key: String) {
        values.remove(key)
    }

    /** Drops what is kept for the customer who logs out. */
    @JvmStatic
    fun clearForCustomer(customerId: String?) {
        if (customerId == null || customerId == this.customerId) {
            values.clear()
            this.customerId = null
        }
    }
}
