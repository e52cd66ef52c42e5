/*
 * Turns app actions into Firebase Analytics events and passes crash keys and exceptions to
 * Firebase Crashlytics. Each logging method fills an Android Bundle with parameters keyed by
 * AnalyticsConstants and sends it, mostly through logEventWithBundle. Cart and checkout events
 * read the shared ShoppingCart and API configuration and build their item bundles with
 * buildItemBundle and buildCartBundle. Both Firebase handles live in the companion object, so
 * every tracker instance shares them. Until initialize() has run, the analytics methods drop their
 * events, while Crashlytics is fetched lazily on first use.
 */
package unnamed

import android.app.Activity
import android.os.Bundle

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.Service
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Holds no state of its own; every method reads the companion's handles, so a tracker made with
 * the constructor behaves like the one from getInstance.
 */
class FirebaseEventTracker {
	/**
	 * Fetches each Firebase handle only while it is still null, so repeated calls keep the first
	 * instances. The analytics handle is built from the application context, which must be
	 * available when this runs.
	 */
	fun initialize() {
		if (firebaseAnalytics == null) {
			firebaseAnalytics = FirebaseAnalytics.getInstance(JumiaFoodApplication.getAppContext())
		}
		if (crashlytics == null) {
			crashlytics = FirebaseCrashlytics.getInstance()
		}
	}

	/**
	 * Creates the Crashlytics handle on first use and caches it in the companion. setCrashKey and
	 * recordException call this first, so they work even if initialize() never ran.
	 */
	fun getCrashlytics(): FirebaseCrashlytics? {
		if (crashlytics == null) {
			crashlytics = FirebaseCrashlytics.getInstance()
		}
		return crashlytics
	}

	/**
	 * A null value is skipped rather than sent, so any earlier value for the key is left as it
	 * was.
	 */
	fun setCrashKey(key: String, value: String?) {
		getCrashlytics()
		if (value != null && crashlytics != null) {
			crashlytics!!.setCustomKey(key, value)
		}
	}

	/**
	 * Tells analytics whether the Prime menu entry still carries its badge.
	 */
	fun setShowPrimeBadge(show: Boolean) {
		firebaseAnalytics?.setUserProperty("show_prime_badge", show.toString())
	}

	fun recordException(exception: Throwable) {
		getCrashlytics()
		if (crashlytics != null) {
			crashlytics!!.recordException(exception)
		}
	}

	/**
	 * One screen produces two records: the current screen set on the analytics handle, then a
	 * separate screenTracking event through logScreenName.
	 */
	fun logScreenView(activity: Activity, screenName: String) {
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.setCurrentScreen(activity, screenName, null)
		}
		logScreenName(screenName)
	}

	/**
	 * The name goes under the screenview key and is put into the bundle even when it is null.
	 */
	fun logScreenName(screenName: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.screenview, screenName)
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(AnalyticsConstants.screenTracking, bundle)
		}
	}

	fun logPageTypeEvent(service: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.service, service)
		logEventWithBundle(AnalyticsConstants.spSelectService, bundle)
	}

	fun logCuisineSelected(cuisine: String?, service: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.cuisine, cuisine)
		bundle.putString(AnalyticsConstants.service, service)
		// Uses a literal event name rather than a constant; both values may be null and are sent
		// that way.
		logEventWithBundle("selectedCuisine", bundle)
	}

	/**
	 * Firebase Analytics sends the logged events by itself; nothing is held here to be sent.
	 */
	fun flush() {
	}

	/**
	 * Sends an event with an empty parameter bundle; the tab and menu-type helpers below use it
	 * for events that carry no data.
	 */
	fun logEvent(eventKey: String) {
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(eventKey, Bundle())
		}
	}

	/**
	 * Maps the list type to a group label: FAVORITES, GROUPED, DYNAMIC, PROMOTED, RECOMMENDED and
	 * NEW each have their own constant, and a null or any other type falls back to restaurants.
	 * For example, a PROMOTED vendor tapped on the homepage is sent as homepageVendorListsClick
	 * with groupType sponsored, and the same tap elsewhere uses the vlEvents name.
	 */
	fun logVendorListClick(
		type: Vendor.VendorListType?,
		vendor: Vendor?,
		isFromHomepage: Boolean
	) {
		var groupTypeStr: String? = AnalyticsConstants.restaurants
		if (type != null) {
			if (type == Vendor.VendorListType.FAVORITES) {
				groupTypeStr = AnalyticsConstants.favourites
			} else if (type == Vendor.VendorListType.GROUPED) {
				groupTypeStr = AnalyticsConstants.deliveryLessIn
			} else if (type == Vendor.VendorListType.DYNAMIC) {
				groupTypeStr = AnalyticsConstants.dynamicGroup
			} else if (type == Vendor.VendorListType.PROMOTED) {
				groupTypeStr = AnalyticsConstants.sponsored
			} else if (type == Vendor.VendorListType.RECOMMENDED) {
				groupTypeStr = AnalyticsConstants.recommendedVendors
			} else if (type == Vendor.VendorListType.NEW) {
				groupTypeStr = AnalyticsConstants.newVendors
			}
		}
		val eventName: String
		val bundle = Bundle()
		// A null vendor leaves name and code null in the bundle, and the event is still sent.
		bundle.putString(AnalyticsConstants.vendorName, vendor?.getName())
		bundle.putString(AnalyticsConstants.vendorCode, vendor?.getCode())
		bundle.putString(AnalyticsConstants.groupType, groupTypeStr)
		if (isFromHomepage) {
			eventName = "homepageVendorListsClick"
		} else {
			eventName = AnalyticsConstants.vlEvents
		}
		logEventWithBundle(eventName, bundle)
	}

	/**
	 * Builds the same vendor and product fields and the same event name as logRecoProductClick.
	 * Only groupType tells them apart: recommendedDishes here and recommendedProducts there.
	 */
	fun logRecoProductView(product: Product, vendor: Vendor?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.vendorName, vendor?.name)
		bundle.putString(AnalyticsConstants.vendorCode, vendor?.code.toString())
		bundle.putString(AnalyticsConstants.itemName, product.name.toString())
		bundle.putString(AnalyticsConstants.productId, product.id.toString())
		bundle.putString(
			AnalyticsConstants.groupType,
			AnalyticsConstants.recommendedDishes
		)
		logEventWithBundle("homepageListsRecoProducts", bundle)
	}

	fun logRecoProductClick(product: Product, vendor: Vendor?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.vendorName, vendor?.name)
		bundle.putString(AnalyticsConstants.vendorCode, vendor?.code.toString())
		bundle.putString(AnalyticsConstants.itemName, product.name.toString())
		bundle.putString(AnalyticsConstants.productId, product.id.toString())
		bundle.putString(
			AnalyticsConstants.groupType,
			AnalyticsConstants.recommendedProducts
		)
		logEventWithBundle("homepageListsRecoProducts", bundle)
	}

	/**
	 * The caller supplies the event name, and a single value is stored under valueKey.
	 */
	fun logTrackEvent(trackKey: String, value: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.valueKey, value)
		logEventWithBundle(trackKey, bundle)
	}

	/**
	 * Only indices 0, 1 and 2 send an event; any other index is ignored.
	 */
	fun logTabSelected(tabIndex: Int) {
		when (tabIndex) {
			0 -> logEvent(AnalyticsConstants.vdRegMoreInfo)
			1 -> logEvent(AnalyticsConstants.vdSeaMoreInfo)
			2 -> logEvent(AnalyticsConstants.vdMulMoreInfo)
		}
	}

	/**
	 * The nested checks reduce to a lookup: 0 sends vdRegPromotions, 1 vdSeaPromotions, 2
	 * vdMulPromotions and 3 dsClickDiscounts. Null or any other value sends nothing.
	 */
	fun logMenuTypeEvent(menuType: Int?) {
		if (menuType == null || menuType != 0) {
			if (menuType == null || menuType != 1) {
				if (menuType == null || menuType != 2) {
					if (menuType != null && menuType == 3) {
						logEvent(AnalyticsConstants.dsClickDiscounts)
					}
				} else {
					logEvent(AnalyticsConstants.vdMulPromotions)
				}
			} else {
				logEvent(AnalyticsConstants.vdSeaPromotions)
			}
		} else {
			logEvent(AnalyticsConstants.vdRegPromotions)
		}
	}

	fun logSearchQuery(searchQuery: String) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.query, searchQuery)
		logEventWithBundle(AnalyticsConstants.dsSearch, bundle)
	}

	/**
	 * isCampaignDetail picks both the key and the event. True stores the text under query and
	 * sends homepageSearch; false stores it under searchTerms and sends vlSearchSearch.
	 */
	fun logHomepageSearch(searchQuery: String?, isCampaignDetail: Boolean) {
		val bundle = Bundle()
		val eventName: String
		bundle.putString(
			if (isCampaignDetail) AnalyticsConstants.query else AnalyticsConstants.searchTerms,
			searchQuery
		)
		if (isCampaignDetail) {
			eventName = "homepageSearch"
		} else {
			eventName = AnalyticsConstants.vlSearchSearch
		}
		logEventWithBundle(eventName, bundle)
	}

	/**
	 * For example, a three-star rating of a vendor sends customerRateVendor with rate_icon Stars
	 * and rate_value 3 stored as an int. With both flags false the event becomes customerRateRider
	 * and the icon Emojis.
	 */
	fun logRatingSubmitted(
		isVendor: Boolean,
		isStarRating: Boolean,
		rating: Int
	) {
		val bundle = Bundle()
		bundle.putString("rate_icon", if (isStarRating) "Stars" else "Emojis")
		bundle.putInt("rate_value", rating)
		logEventWithBundle(if (isVendor) "customerRateVendor" else "customerRateRider", bundle)
	}

	fun logParamEvent(param: String) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.typeOrder, param)
		logEventWithBundle(AnalyticsConstants.dmDeliveryType, bundle)
	}

	/**
	 * The state starts as noChange and is overwritten only for a positive amount. For 12.5 the
	 * bundle holds state insertedAmount and amount "12.5" as text; 0 or a negative amount sends
	 * noChange with no amount field.
	 */
	fun logCashbackEvent(cashbackAmount: Double) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.state, AnalyticsConstants.noChange)
		if (cashbackAmount > 0) {
			bundle.putString(
				AnalyticsConstants.state,
				AnalyticsConstants.insertedAmount
			)
			bundle.putString(AnalyticsConstants.amount, cashbackAmount.toString())
		}
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(AnalyticsConstants.payMethodCodOk, bundle)
		}
	}

	/**
	 * Stores the value under the deliveryPayment key of the pmPayDelivery event. logSearchWithFlag
	 * sends the same event with an added change field.
	 */
	fun logSearchStarted(searchQuery: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.deliveryPayment, searchQuery)
		logEventWithBundle(AnalyticsConstants.pmPayDelivery, bundle)
	}

	fun logSearchWithFlag(searchQuery: String?, isNeedChange: Boolean) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.deliveryPayment, searchQuery)
		// Exactly one change value is always set: yesINeed when the flag is true, noThanks
		// otherwise.
		if (isNeedChange) {
			bundle.putString(
				AnalyticsConstants.change,
				AnalyticsConstants.yesINeed
			)
		} else {
			bundle.putString(AnalyticsConstants.change, AnalyticsConstants.noThanks)
		}
		logEventWithBundle(AnalyticsConstants.pmPayDelivery, bundle)
	}

	fun logVoucherEntered(searchQuery: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.onlinePayment, searchQuery)
		logEventWithBundle(AnalyticsConstants.pmPayNow, bundle)
	}

	fun logToggleEvent(isChecked: Boolean) {
		if (!isChecked) {
			logEvent(AnalyticsConstants.globalPrime)
		} else {
			logEvent(AnalyticsConstants.globalPrimeCheckout)
		}
	}

	/**
	 * Starts from buildCartBundle, so the items list and item_list name appear only when the cart
	 * has products. It then adds the order totals from the checkout response and the currency from
	 * the API configuration. The coupon is added whenever a voucher object exists, without the
	 * non-empty code check that logBeginCheckout makes.
	 */
	fun logPurchase(checkoutResponse: CheckoutResponse) {
		val bundle = buildCartBundle()
		val cart = ShoppingCart.getInstanceNotNull()
		val config = ApiConfigurationViewModel.getApiConfiguration()
		bundle.putString("transaction_id", checkoutResponse.orderCode)
		bundle.putString("affiliation", "In-App Store")
		bundle.putDouble("value", checkoutResponse.totalValue)
		bundle.putDouble("tax", checkoutResponse.vatAmount)
		bundle.putDouble("shipping", checkoutResponse.deliveryFee)
		bundle.putString("currency", config.currencyIsoSymbol)
		if (cart.voucher != null) {
			bundle.putString("coupon", cart.voucher.code)
		}
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent("ecommerce_purchase", bundle)
		}
	}

	/**
	 * The flag is sent as a boolean, not as text, under the state key.
	 */
	fun logPreferenceChanged(shouldLoadImages: Boolean) {
		val bundle = Bundle()
		bundle.putBoolean(AnalyticsConstants.state, shouldLoadImages)
		logEventWithBundle(AnalyticsConstants.moreAccountLoadImages, bundle)
	}

	/**
	 * Most methods send their events through here. Before initialize() has set the analytics
	 * handle, the event is dropped without error.
	 */
	fun logEventWithBundle(eventKey: String, bundle: Bundle?) {
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(eventKey, bundle)
		}
	}

	/**
	 * Joins both names with a spaced dash, so Drinks and Soda become "Drinks - Soda".
	 */
	fun logMenuCategoryItem(menuCategoryName: String, menuName: String) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.subCatName, "$menuCategoryName - $menuName")
		logEventWithBundle(AnalyticsConstants.dsSubCatScroll, bundle)
	}

	fun logAddressEvent(addressId: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.action, addressId)
		logEventWithBundle(AnalyticsConstants.raf, bundle)
	}

	/**
	 * Reads the shared cart and configuration at call time, and value is the cart's total cost.
	 * The coupon is added only for a voucher whose code is non-null and non-empty. Items go out as
	 * a list with one bundle per cart product from buildItemBundle, and the list is left out for a
	 * null or empty cart.
	 */
	fun logBeginCheckout() {
		val config = ApiConfigurationViewModel.getApiConfiguration()
		val cart = ShoppingCart.getInstanceNotNull()
		val bundle = Bundle()
		val cartProductBundles = ArrayList<Bundle>()
		bundle.putString("currency", config.currencyIsoSymbol)
		bundle.putDouble("value", cart.totalCost)

		if (cart.voucher != null && cart.voucher.code != null && cart.voucher.code!!.isNotEmpty()) {
			bundle.putString("coupon", cart.voucher.code)
		}
		val products = cart.shoppingCartProducts
		if (products != null && !products.isEmpty()) {
			val iterator = products.iterator()
			while (iterator.hasNext()) {
				cartProductBundles.add(buildItemBundle(iterator.next()!!))
			}
			bundle.putParcelableArrayList(AnalyticsConstants.itemsKey, cartProductBundles)
		}
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent("begin_checkout", bundle)
		}
	}

	/**
	 * The caller's eventType is used directly as the event name, with vendor and area fields that
	 * may each be null.
	 */
	fun logCustomEvent(
		eventType: String,
		areaName: String?,
		vendorName: String?,
		vendorCode: String?
	) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.vendorName, vendorName)
		bundle.putString(AnalyticsConstants.vendorCode, vendorCode)
		bundle.putString(AnalyticsConstants.areaName, areaName)
		logEventWithBundle(eventType, bundle)
	}

	/**
	 * Shares the vdChangeCategory event with logFilterEvent; here the view type is always
	 * multicategoryView, and getMenuTypeName supplies the menu type.
	 */
	fun logSearchResult(menuType: Int) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.menuType, getMenuTypeName(menuType))
		bundle.putString(
			AnalyticsConstants.viewType,
			AnalyticsConstants.multicategoryView
		)
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(AnalyticsConstants.vdChangeCategory, bundle)
		}
	}

	/**
	 * Tabs 0 to 3 pick vdRegAddToCartProd, vdSeaAddToCart, vdMulAddToCart and dsAddToCart in that
	 * order, and the given code goes under productId.
	 */
	fun logAccountEvent(currentTab: Int, selectedVendorCode: String?) {
		val eventName: String
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.productId, selectedVendorCode)
		when (currentTab) {
			0 -> eventName = AnalyticsConstants.vdRegAddToCartProd
			1 -> eventName = AnalyticsConstants.vdSeaAddToCart
			2 -> eventName = AnalyticsConstants.vdMulAddToCart
			3 -> eventName = AnalyticsConstants.dsAddToCart
			else -> eventName = ""
		}
		logEventWithBundle(eventName, bundle)
	}

	fun logOrderEvent(
		menuType: Int,
		vendorCode: String?,
		orderCode: String?,
		state: String
	) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.menuType, getMenuTypeName(menuType))
		bundle.putString(AnalyticsConstants.vendorName, vendorCode)
		bundle.putString(AnalyticsConstants.action, orderCode)
		// state is added only when non-empty, so a caller passes an empty string to leave it out;
		// logSkuAdded treats sku the same way.
		if (state.isNotEmpty()) {
			bundle.putString(AnalyticsConstants.state, state)
		}
		logEventWithBundle(AnalyticsConstants.vdSearchEvents, bundle)
	}

	fun logSkuAdded(
		menuType: Int?,
		vendorName: String?,
		action: String?,
		sku: String
	) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.menuType, getMenuTypeName(menuType))
		bundle.putString(AnalyticsConstants.vendorName, vendorName)
		bundle.putString(AnalyticsConstants.action, action)
		if (sku.isNotEmpty()) {
			bundle.putString(AnalyticsConstants.sku, sku)
		}
		logEventWithBundle(AnalyticsConstants.vdEvents, bundle)
	}

	fun logFilterEvent(menuType: Int) {
		val bundle = Bundle()
		// Only menu type 2 gets a view type, vlSearchClick, and every other type sends an empty
		// string for it. The menu type is named through getMenuTypeName, so 1 becomes
		// regularWithSearch.
		val view = if (menuType == 2) {
			AnalyticsConstants.vlSearchClick
		} else {
			""
		}
		bundle.putString(AnalyticsConstants.menuType, getMenuTypeName(menuType))
		bundle.putString(AnalyticsConstants.viewType, view)
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(AnalyticsConstants.vdChangeCategory, bundle)
		}
	}

	fun logOrderTypeClick(menuType: Int, searchQuery: String?) {
		var eventName = ""
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.searchTerms, searchQuery)
		// Menu type 1 picks vdSeaSearchNoResults and 2 vdMulSearchCat. logOrderTypeView differs
		// only in the event for type 1.
		when (menuType) {
			1 -> eventName = AnalyticsConstants.vdSeaSearchNoResults
			2 -> eventName = AnalyticsConstants.vdMulSearchCat
		}
		logEventWithBundle(eventName, bundle)
	}

	fun logOrderTypeView(menuType: Int, searchQuery: String?) {
		var eventName = ""
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.searchTerms, searchQuery)
		when (menuType) {
			1 -> eventName = AnalyticsConstants.vdSeaSearchResultsCancel
			2 -> eventName = AnalyticsConstants.vdMulSearchCat
		}
		logEventWithBundle(eventName, bundle)
	}

	/**
	 * searchQuery fills the viewType field and query fills query. state defaults to withResults
	 * and becomes noResults when productFound is false.
	 */
	fun logProductAdded(
		menuType: Int,
		searchQuery: String?,
		query: String?,
		productFound: Boolean
	) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.menuType, getMenuTypeName(menuType))
		bundle.putString(AnalyticsConstants.viewType, searchQuery)
		bundle.putString(AnalyticsConstants.query, query)
		bundle.putString(AnalyticsConstants.state, AnalyticsConstants.withResults)
		if (!productFound) {
			bundle.putString(AnalyticsConstants.state, AnalyticsConstants.noResults)
		}
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(AnalyticsConstants.vdSearch, bundle)
		}
	}

	fun logFavoriteEvent(category: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.menuName, category)
		logEventWithBundle(AnalyticsConstants.dsCategoryClick, bundle)
	}

	/**
	 * Sends nothing when FilterManager returns no filter. Otherwise FilterFormatter turns the
	 * sort, budgets, cuisines and quick filters into text. state is withResults for any positive
	 * vendor count and noResults for zero or fewer.
	 */
	fun logFilterApplied(vendorCount: Int) {
		val bundle = Bundle()
		val currentFilter = FilterManager.getOrCreateFilter()
		if (currentFilter != null) {
			val sortText = FilterFormatter.sortLabel(currentFilter.currentSort)
			val budgetText = FilterFormatter.joinBudgets(currentFilter.currentFilterBudget)
			val cuisineText = FilterFormatter.joinCuisines(currentFilter.currentFilterCuisine)
			val quickText = FilterFormatter.joinQuickFilters(currentFilter.currentFilterQuick)
			bundle.putString(AnalyticsConstants.sort, sortText)
			bundle.putString(AnalyticsConstants.budget, budgetText)
			bundle.putString(AnalyticsConstants.cuisines, cuisineText)
			bundle.putString(AnalyticsConstants.quickFilters, quickText)
			val stateStr =
				if (vendorCount > 0) AnalyticsConstants.withResults else AnalyticsConstants.noResults
			bundle.putString(AnalyticsConstants.state, stateStr)
			logEventWithBundle(AnalyticsConstants.vlFilterApplied, bundle)
		}
	}

	fun logRangeEvent(cuisineName: String?, categoryName: String?) {
		val bundle = Bundle()
		// The string template writes a null name as the text null, for example "null - Pizza".
		bundle.putString(AnalyticsConstants.subCatName, "$cuisineName - $categoryName")
		logEventWithBundle(AnalyticsConstants.dsSubCatClick, bundle)
	}

	/**
	 * The event name comes from the caller, and the one item is nested as a single bundle under
	 * itemsKey, unlike begin_checkout, which sends a list.
	 */
	fun logCartAction(cartActionType: String, cartProduct: LocalShoppingCartProduct) {
		val bundle = buildItemBundle(cartProduct)
		val cartBundle = Bundle()
		cartBundle.putBundle(AnalyticsConstants.itemsKey, bundle)
		cartBundle.putString("item_list", "Cart products")
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(cartActionType, cartBundle)
		}
	}

	/**
	 * Views and clicks of checkout recommendations share one event name. They differ only in the
	 * action field: click here, addToCart in logCheckoutRecoClick.
	 */
	fun logCheckoutRecoView(product: Product, vendor: Vendor?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.vendorName, vendor?.name)
		bundle.putString(AnalyticsConstants.vendorCode, vendor?.code.toString())
		bundle.putString(AnalyticsConstants.itemName, product.name.toString())
		bundle.putString(AnalyticsConstants.productId, product.id.toString())
		bundle.putString(AnalyticsConstants.action, AnalyticsConstants.click)
		logEventWithBundle("checkout_recommended_products", bundle)
	}

	fun logCheckoutRecoClick(product: Product, vendor: Vendor?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.vendorName, vendor?.name)
		bundle.putString(AnalyticsConstants.vendorCode, vendor?.code.toString())
		bundle.putString(AnalyticsConstants.itemName, product.name.toString())
		bundle.putString(AnalyticsConstants.productId, product.id.toString())
		bundle.putString(AnalyticsConstants.action, AnalyticsConstants.addToCart)
		logEventWithBundle("checkout_recommended_products", bundle)
	}

	/**
	 * Sends one cart product as a nested bundle under the literal items key, together with the
	 * configured currency.
	 */
	fun logViewItem(product: LocalShoppingCartProduct?) {
		val itemBundle = buildItemBundle(product!!)
		val config = ApiConfigurationViewModel.getApiConfiguration()
		val bundle = Bundle()
		bundle.putString("currency", config.currencyIsoSymbol)
		bundle.putBundle("items", itemBundle)

		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent("view_item", bundle)
		}
	}

	fun logItemId(itemId: Int) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.productId, itemId.toString())
		logEventWithBundle(AnalyticsConstants.dsProductDetails, bundle)
	}

	fun logItemSelected(itemId: Int, origin: SliderType) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.productId, itemId.toString())

		// ORDER_AGAIN_SLIDER is reported as dsProductOrderAgainClick; every other slider type
		// shares dsProductSliderClick.
		when (origin) {
			SliderType.ORDER_AGAIN_SLIDER -> logEventWithBundle(
				AnalyticsConstants.dsProductOrderAgainClick,
				bundle
			)
			else -> logEventWithBundle(AnalyticsConstants.dsProductSliderClick, bundle)
		}
	}

	/**
	 * Builds the per-item fields shared by checkout, purchase, cart and view events. It sends the
	 * id as text, the name, the optional category, the line's total cost as price and the quantity
	 * as a long.
	 */
	fun buildItemBundle(cartProduct: LocalShoppingCartProduct): Bundle {
		val bundle = Bundle()
		val product = cartProduct.product
		bundle.putString("item_id", product.id.toString())
		val name = product.name
		var truncatedName = name
		// Long product names are cut down before being sent
		if (name != null && name.length > 100) {
			// Keeps the first 99 characters, so a 150-character name is sent as 99.
			truncatedName = name.substring(0, 99)
		}
		bundle.putString("item_name", truncatedName)

		// A product without a category simply has no item_category field; it is not stored as
		// null.
		if (cartProduct.getmMenuCategoryName() != null) {
			bundle.putString("item_category", cartProduct.getmMenuCategoryName())
		}
		bundle.putDouble("price", cartProduct.totalCost)
		bundle.putLong("quantity", cartProduct.quantity.toLong())
		return bundle
	}

	/**
	 * Returns an empty bundle for a null or empty cart. Otherwise it lists every product and names
	 * the list after the cart's current vendor.
	 */
	fun buildCartBundle(): Bundle {
		val bundle = Bundle()
		val cartProductBundles = ArrayList<Bundle>()
		val cart = ShoppingCart.getInstanceNotNull()
		val products = cart.shoppingCartProducts
		if (products != null && !products.isEmpty()) {
			val iterator = products.iterator()
			while (iterator.hasNext()) {
				cartProductBundles.add(buildItemBundle(iterator.next()))
			}
			bundle.putString("item_list", cart.currentVendor.name)
			bundle.putParcelableArrayList(AnalyticsConstants.itemsKey, cartProductBundles)
		}
		return bundle
	}

	fun logCategoryEvent(searchTerm: String?) {
		val bundle = Bundle()
		bundle.putString(AnalyticsConstants.searchTerms, searchTerm)
		logEventWithBundle(AnalyticsConstants.vdMulSearchSubCat, bundle)
	}

	/**
	 * Sends appOpen only when a country code is stored; with none, nothing is logged.
	 */
	fun logProfileEvent() {
		val bundle = Bundle()
		val countryCode = AppPreferences.selectedCountryCode
		if (countryCode != null) {
			bundle.putString(AnalyticsConstants.countryCode, countryCode)
			logEventWithBundle(AnalyticsConstants.appOpen, bundle)
		}
	}

	/**
	 * Only picks the review-source key; logging it is left to the caller.
	 */
	fun getOrderStateKey(isOrderActive: Boolean): String {
		return if (isOrderActive) AnalyticsConstants.customerReviewsFromOrderStatus else AnalyticsConstants.customerReviewsFromOrderHistory
	}

	fun logOrderTabSelected(tabIndex: Int) {
		when (tabIndex) {
			// Indices 0 to 2 only; other values send nothing.
			0 -> logEvent(AnalyticsConstants.vdRegAlerts)
			1 -> logEvent(AnalyticsConstants.vdSeaAlerts)
			2 -> logEvent(AnalyticsConstants.vdMulAlerts)
		}
	}

	fun logShareEvent(isLoggedIn: String?) {
		val bundle = Bundle()
		// The argument is stored under the flow key of createAccount as given, even when it is
		// null.
		bundle.putString(AnalyticsConstants.flow, isLoggedIn)
		if (firebaseAnalytics != null) {
			firebaseAnalytics!!.logEvent(AnalyticsConstants.createAccount, bundle)
		}
	}

	/**
	 * Each map entry becomes one promotion bundle, with the key as the creative slot and the
	 * service's name as the item name. The name is null when the service is null. A null map still
	 * sends the event with an empty promotions list. The homepage reports it as select_content and
	 * other screens as view_item.
	 */
	fun logPromotionsImpression(
		impressionMap: Map<String, Service?>?,
		isHomepage: Boolean
	) {
		val promotionBundles = ArrayList<Bundle>()
		if (impressionMap != null) {
			for ((key, value) in impressionMap) {
				val creativeSlot = key
				val service = value
				val promotionBundle = Bundle()
				promotionBundle.putString("item_name", service?.serviceName)
				promotionBundle.putString("creative_slot", creativeSlot)
				promotionBundles.add(promotionBundle)
			}
		}
		val promotionsBundle = Bundle()
		promotionsBundle.putParcelableArrayList("promotions", promotionBundles)
		promotionsBundle.putString("content_type", "Internal Promotions")
		if (isHomepage) {
			if (firebaseAnalytics != null) {
				firebaseAnalytics!!.logEvent("select_content", promotionsBundle)
			}
		} else {
			if (firebaseAnalytics != null) {
				firebaseAnalytics!!.logEvent("view_item", promotionsBundle)
			}
		}
	}

	/**
	 * Resolves a menu type to its analytics name: 0 gives regular, 1 regularWithSearch and 2
	 * multiCategoryWithSearch. Null or any other value also falls back to regular.
	 */
	fun getMenuTypeName(menuType: Int?): String? {
		var menuTypeName: String? = AnalyticsConstants.regular
		if (menuType == null || menuType != 0) {
			if (menuType == null || menuType != 1) {
				if (menuType != null && menuType == 2) {
					menuTypeName = AnalyticsConstants.multiCategoryWithSearch
				}
			} else {
				menuTypeName = AnalyticsConstants.regularWithSearch
			}
		} else {
			menuTypeName = AnalyticsConstants.regular
		}
		return menuTypeName
	}

	companion object {
		/**
		 * These handles are shared by all instances and stay in place when setInstance replaces
		 * the tracker.
		 */
		private var crashlytics: FirebaseCrashlytics? = null
		private var firebaseAnalytics: FirebaseAnalytics? = null
		private var sharedInstance: FirebaseEventTracker? = null

		// Creates the shared tracker on first access
		fun getInstance(): FirebaseEventTracker {
			// Goes through getInstanceOrNull and setInstance, so after setInstance(null) the next
			// call builds a fresh tracker while the Firebase handles above are kept.
			if (getInstanceOrNull() == null) {
				setInstance(FirebaseEventTracker())
			}
			return getInstanceOrNull() as FirebaseEventTracker
		}

		fun getInstanceOrNull(): FirebaseEventTracker? = sharedInstance

		fun setInstance(instance: FirebaseEventTracker?) {
			sharedInstance = instance
		}
	}
}
