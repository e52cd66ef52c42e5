/*
 * Wraps each remote call the repositories make in one suspend function that delegates to an
 * ApiService. Each call first builds a fresh header map through headers(). It then adds the
 * location, city, brand or cache-busting values, read from shared holders at that moment, before
 * calling the service from service(). The companion caches one ApiService per normalised API root
 * in a map guarded by a lock. Every service comes from a single lazily built Retrofit builder,
 * whose converter reads plain Gson bodies or unwraps a ResponseWrapper envelope. Token, language,
 * address and service are read on every call, so changing any of them affects the next request
 * without rebuilding a service.
 */
package unnamed

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Coordinates
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.mvvm.data.models.DPMobilePaymentParams
import com.global.foodpanda.android.mvvm.data.models.EmailCheckParams
import com.global.foodpanda.android.mvvm.data.models.JSCBody
import com.global.foodpanda.android.mvvm.data.models.MobilePhoneParams
import com.global.foodpanda.android.mvvm.data.models.OrderDelayedRequest
import com.global.foodpanda.android.mvvm.data.models.RatingParams
import com.global.foodpanda.android.mvvm.data.models.ShoppingCartParams
import com.global.foodpanda.android.mvvm.data.models.VerificationParams
import com.global.foodpanda.android.mvvm.presentation.utils.constants.ApiUrls
import com.global.foodpanda.android.mvvm.data.remote.network.DateTypeDeserializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.lang.reflect.Type
import java.util.Date

/**
 * The repositories' way to the API. Each call builds the request headers (the stored token, the
 * chosen language), fills in what the repositories leave out (the customer's city, a no-cache
 * value, the chosen service's brand) and calls ApiService, which Retrofit builds for the selected
 * country's API root (DeeplinkStore.baseUrl()).
 */
class ApiHelper {

    /**
     * The default root is read from DeeplinkStore on every call, so switching country redirects
     * the next request; getApiConfiguration passes its own root instead. apiService caches the
     * result, so repeated calls reuse one ApiService per root.
     */
    private fun service(apiRoot: String = DeeplinkStore.instance.baseUrl()): ApiService = apiService(apiRoot)

    /**
     * A new map is built per call, so callers and ApiService may change it freely. Authorization
     * is added only while a stored OAuth token exists: a token "abc" becomes "Bearer abc", and a
     * signed-out user sends none. The language header is likewise skipped when no code is set.
     * Only getApiConfiguration(force) and getOrderStatusList(refresh) pass refresh, adding
     * Cache-Control: no-cache.
     */
    private fun headers(refresh: Boolean = false): MutableMap<String, String> {
        val headers = HashMap<String, String>()
        AppPreferences.getOAuthData()?.token?.let { headers[HEADER_AUTHORIZATION] = "Bearer $it" }
        NetworkUtils.getLanguageCode()?.let { headers[HEADER_LANGUAGE] = it }
        if (refresh) headers[HEADER_CACHE_CONTROL] = "no-cache"
        return headers
    }

    /**
     * Copies the same headers into a map with nullable key and value types, which the
     * order-tracking calls of ApiService take.
     */
    private fun nullableHeaders(): MutableMap<String?, String?> = HashMap<String?, String?>(headers())

    /**
     * The current time in milliseconds as text changes between requests, so a request that carries
     * it differs from the previous one and is not served from a cache.
     */
    private fun noCache(): String = System.currentTimeMillis().toString()

    /**
     * Read from AddressHolder at each call; it is null when no address is held, and the null is
     * passed on as it is.
     */
    private fun cityId(): Int? = AddressHolder.getAddress()?.cityId

    /**
     * Like cityId(), this reads the held address at call time; calculateOrder and createOrder send
     * it instead of any coordinates the caller has.
     */
    private fun latitude(): Double? = AddressHolder.getAddress()?.customerLatitude

    private fun longitude(): Double? = AddressHolder.getAddress()?.customerLongitude

    /** The brand of the service the customer chose, when the list is to be limited to it. */
    private fun brand(withBrand: Boolean): String? =
        if (withBrand) JumiaFoodApplication.selectedService?.serviceBrand else null

    // configuration

    /**
     * The country's configuration, read from countryUrl + "/configuration". It is read before the
     * country is selected, so the call goes out on the country's own API root.
     */
    suspend fun getApiConfiguration(countryUrl: String, force: Boolean, brand: String? = null) =
        service(countryUrl).getApiConfiguration(headers(force), ApiUrls.getCountryConfigurationUrl(countryUrl), brand)

    /**
     * The translations come back in the language named by the Accept-Language header that
     * headers() adds.
     */
    suspend fun getTranslations() = service().getTranslations(headers())

    // customers and authentication

    suspend fun getAccessToken(grantType: String) = service().postUserToken(headers(), grantType = grantType)

    /**
     * Uses the same token endpoint as getAccessToken, but passes e-mail and password instead of a
     * grant type; the other parameters keep ApiService's defaults.
     */
    suspend fun getUserToken(email: String, password: String) =
        service().postUserToken(headers(), email = email, password = password)

    suspend fun getUser() = service().getCustomer(headers())

    /** Creates the customer (sign-up). */
    suspend fun createCustomer(param: JSONObject) = service().createCustomer(headers(), JsonBody(param))

    /** Saves the edited customer profile. */
    suspend fun updateCustomer(param: JSONObject) = service().updateCustomer(headers(), JsonBody(param))

    /** Changes the password. */
    suspend fun updatePassword(param: JSONObject) = service().updatePassword(headers(), noCache(), JsonBody(param))

    /**
     * The no-cache value makes every availability check a distinct request.
     */
    suspend fun checkEmail(param: EmailCheckParams) = service().checkEmail(headers(), noCache(), param)

    suspend fun forgotPassword(email: String) = service().getForgotPassword(headers(), email, true)

    suspend fun getVerification() = service().getVerificationStatus(headers(), noCache())

    /**
     * The entered code is wrapped in VerificationParams as the request body.
     */
    suspend fun verifySmsCode(code: String) = service().verifyCustomer(headers(), noCache(), VerificationParams(code))

    /**
     * The country code and number travel together in one MobilePhoneParams body.
     */
    suspend fun updateMobileNumber(countryCode: String, phoneNumber: String) =
        service().updateMobilePhone(headers(), noCache(), MobilePhoneParams(countryCode, phoneNumber))

    /** Asks the server to send the SMS confirmation code. */
    suspend fun requestSmsConfirmationCode() = service().confirmCustomer(headers(), noCache())

    /** Subscribes to the newsletter. */
    suspend fun subscribeNewsletter(param: JSONObject) = service().subscribeNewsletter(headers(), JsonBody(param))

    /** Unsubscribes from the newsletter. */
    suspend fun unsubscribeNewsletter(param: JSONObject) = service().unsubscribeNewsletter(headers(), JsonBody(param))

    suspend fun fetchRafVoucher() = service().getRafVoucher(headers())

    // addresses and areas

    suspend fun getAddresses() = service().getAddresses(headers())

    /**
     * Posts the address fields as a map to the URL from ApiUrls.postAddressUrl, using ApiService's
     * URL-taking method.
     */
    suspend fun createAddress(address: Map<String, String>) =
        service().getAddressByUrl(headers(), ApiUrls.postAddressUrl, address)

    /**
     * The address id is placed in the URL built by ApiUrls.getPutAddressUrl; the fields go in the
     * map.
     */
    suspend fun updateAddress(address: Map<String, String>, id: Int) =
        service().updateAddressByUrl(headers(), ApiUrls.getPutAddressUrl(id), address)

    /**
     * Only the id is sent; ApiService builds the request from it.
     */
    suspend fun deleteAddress(id: Int) = service().deleteAddress(headers(), id)

    /**
     * limit defaults to 1, so a caller gets a single area unless it asks for more.
     */
    suspend fun reverseGeocodeArea(latitude: Double, longitude: Double, limit: Int = 1) =
        service().reverseGeocodeArea(headers(), latitude, longitude, limit)

    /**
     * Asks for the geocoding of one area by its id.
     */
    suspend fun getAreaGeocoding(areaId: Int) = service().getAreaGeocoding(headers(), areaId)

    // services and vendors

    suspend fun getServices(areaId: Int?, cityId: Int?, latitude: Double?, longitude: Double?, trackingId: String?) =
        service().getServices(headers(), ApiUrls.servicesUrl, areaId, cityId, latitude, longitude, trackingId, noCache())

    /**
     * The fourth argument is always an empty string, and VENDOR_INCLUDE always asks for the
     * vendor's related data. The city comes from the held address, not from the caller.
     */
    suspend fun getVendor(vendorId: Int, areaId: String, isReorder: Boolean, latitude: Double?, longitude: Double?) =
        service().getVendor(headers(), vendorId, areaId, "", latitude, longitude, cityId(), VENDOR_INCLUDE)

    /**
     * The vendor list of the home page; promotedVendors asks for the promoted vendors as well.
     */
    suspend fun getPromotedVendors(
        area: Map<String, String>, offset: String?, limit: String?, promotedVendors: Boolean, withBrand: Boolean,
        latitude: Double?, longitude: Double?
    ) = service().getVendorsList(
        headers(), ApiUrls.vendorsUrl, area, offset, limit, promotedVendors, brand(withBrand), latitude, longitude, cityId()
    )

    /**
     * Like getPromotedVendors, but goes through ApiService's brand-aware list call and has no
     * promoted flag.
     */
    suspend fun getVendorsPaged(
        area: Map<String, String>, offset: String?, limit: String?, withBrand: Boolean, latitude: Double?, longitude: Double?
    ) = service().getVendorsListWithBrand(
        headers(), ApiUrls.vendorsUrl, area, offset, limit, brand(withBrand), latitude, longitude, cityId()
    )

    /**
     * Offset and limit are left to ApiService's defaults, because only the named arguments are
     * set.
     */
    suspend fun getNearbyVendors(area: Map<String, String>, withBrand: Boolean, latitude: Double?, longitude: Double?) =
        service().getVendorsList(
            headers(), ApiUrls.vendorsUrl, area, brand = brand(withBrand), latitude = latitude, longitude = longitude,
            cityId = cityId()
        )

    /**
     * Filters the vendor list by chain id, with the brand only when withBrand is true.
     */
    suspend fun getChainVendors(
        area: Map<String, String>, chainId: Int, withBrand: Boolean, latitude: Double?, longitude: Double?
    ) = service().getVendorsListByChainId(
        headers(), ApiUrls.vendorsUrl, area, chainId, brand(withBrand), latitude, longitude, cityId()
    )

    /** The vendors of a chain (or cuisine group) in the chosen service, page by page. */
    suspend fun getChainVendorsPaged(
        area: Map<String, String>, chainId: Int, offset: String?, limit: String?, latitude: Double?, longitude: Double?
    ) = service().getVendorsListByChainIdWithCuisines(
        headers(), ApiUrls.vendorsUrl, area, chainId, offset, limit, brand(true), latitude, longitude, cityId()
    )

    /** Customised vendor groups. */
    suspend fun getCustomizedGroupVendors(area: Map<String, String>, latitude: Double?, longitude: Double?) =
        service().getCustomizedGroupVendors(headers(), area, latitude, longitude, cityId())

    /** Vendors without delivery. */
    suspend fun getDeliveryLessVendors(area: Map<String, String>, latitude: Double?, longitude: Double?) =
        service().getDeliveryLessVendors(headers(), area, latitude, longitude, cityId())

    /** The customer's favourite vendors. */
    suspend fun getFavoriteVendors(area: Map<String, String>, latitude: Double?, longitude: Double?) =
        service().getFavoriteVendors(headers(), area, latitude, longitude, cityId())

    /** New vendors. */
    suspend fun getNewVendors(area: Map<String, String>, latitude: Double?, longitude: Double?) =
        service().getNewVendors(headers(), area, latitude, longitude, cityId())

    /** Recommended vendors. */
    suspend fun getRecommendedVendors(area: Map<String, String>, latitude: Double?, longitude: Double?) =
        service().getRecommendedVendors(headers(), area, latitude, longitude, cityId())

    // products

    /** Popular dishes. */
    suspend fun getPopularDishes(area: Map<String, String>) = service().getPopularDishes(headers(), area)

    /** Recommended products. */
    suspend fun getRecommendedProducts(area: Map<String, String>) = service().getRecommendedProducts(headers(), area)

    /**
     * The menu id and location are named; other ApiService parameters keep their defaults.
     */
    suspend fun getMenuProducts(vendorId: Int, menuId: Int, latitude: Double?, longitude: Double?) =
        service().getMenuProducts(headers(), vendorId, menuId, latitude = latitude, longitude = longitude, cityId = cityId())

    /** All products of a vendor, limit at a time. */
    suspend fun getMenuProductsPaged(vendorId: Int, limit: String, offset: Int, latitude: Double?, longitude: Double?) =
        service().getAllProducts(headers(), vendorId, limit, offset, latitude, longitude, cityId())

    /** A page of a vendor's products, optionally matching a query or limited to a menu or menu category. */
    suspend fun searchVendorProducts(
        vendorId: Int, offset: Int, limit: String, query: String?, menuId: Int?, menuCategoryId: Int?,
        latitude: Double?, longitude: Double?
    ) = service().getProducts(
        headers(), vendorId, offset.toString(), limit, query, menuId, latitude, longitude, cityId(), menuCategoryId
    )

    /**
     * The offset is passed by name; the remaining ApiService parameters such as limit keep their
     * defaults.
     */
    suspend fun searchMenuProducts(vendorId: Int, query: String?, menuId: Int?, offset: Int, latitude: Double?, longitude: Double?) =
        service().getSearchResults(
            headers(), vendorId, query, menuId, offset = offset, latitude = latitude, longitude = longitude, cityId = cityId()
        )

    /** Products matching a query across the given vendors (comma separated ids). */
    suspend fun getProducts(
        vendorIds: String, offset: Int, query: String, limit: String, withBrand: Boolean, latitude: Double?, longitude: Double?
    ) = service().getProducts(
        headers(), offset.toString(), limit, query, vendorIds, brand(withBrand), latitude, longitude, cityId()
    )

    /** The products the customer ordered before from the given vendors. */
    suspend fun getProducts(vendorIds: String?, limit: String?, offset: String?, latitude: Double?, longitude: Double?) =
        service().getOrderAgainProducts(headers(), vendorIds, limit, offset, latitude, longitude, cityId())

    /**
     * productIds is passed through unchanged, comma separated if the caller builds it so.
     */
    suspend fun getVendorProductSliders(vendorId: Int, latitude: Double?, longitude: Double?, productIds: String?) =
        service().getVendorRecommendedProducts(headers(), vendorId, latitude, longitude, cityId(), productIds)

    /**
     * Banners for one vendor at the given location, with the held city.
     */
    suspend fun getDarkStoreBanners(vendorId: String?, latitude: Double?, longitude: Double?) =
        service().getDarkStoreBanners(headers(), vendorId, latitude, longitude, cityId())

    /**
     * Lists the products of one banner, a page of limit items starting at offset.
     */
    suspend fun getBannerProducts(
        vendorId: String?, bannerId: String?, offset: String?, limit: String?, latitude: Double?, longitude: Double?
    ) = service().getBannerProducts(headers(), vendorId, bannerId, offset, limit, latitude, longitude, cityId())

    /**
     * type and limitProducts go to getVendorSliders unchanged, beside the paging limit.
     */
    suspend fun getDarkStoreSliders(
        vendorId: String?, type: String?, limitProducts: String?, limit: String?, latitude: Double?, longitude: Double?
    ) = service().getVendorSliders(headers(), vendorId, type, limitProducts, limit, latitude, longitude, cityId())

    /**
     * ApiService takes sliderId before vendorId, so the two are passed in the opposite order from
     * this signature.
     */
    suspend fun getSliderProducts(
        vendorId: String?, sliderId: String?, limit: String?, offset: String?, latitude: Double?, longitude: Double?
    ) = service().getSliderProducts(headers(), sliderId, vendorId, limit, offset, latitude, longitude, cityId())

    // orders

    suspend fun calculateOrder(params: ShoppingCartParams) =
        service().calculateOrder(headers(), params, noCache(), latitude(), longitude(), cityId())

    /**
     * The caller's map is copied into a mutable map before sending. The location and city come
     * from the held address, and the no-cache value keeps each order request distinct.
     */
    suspend fun createOrder(params: Map<String, Any?>) =
        service().createOrder(headers(), noCache(), params.toMutableMap(), latitude(), longitude(), cityId())

    /**
     * Only the headers are sent; the id comes back in the answer.
     */
    suspend fun getTmxSessionId() = service().getTmxSessionId(headers())

    /** The active orders, for the home page banner. */
    suspend fun getActiveOrders() = service().getOrderStatusByUrl(headers(), ApiUrls.activeOrdersUrl)

    /** A page of the order history; refresh asks for an answer that is not cached. */
    suspend fun getOrderStatusList(
        offset: Int, limit: Int, area: Map<String, String>, includeInactiveVendors: Boolean, refresh: Boolean
    ) = service().getOrdersHistory(
        headers(refresh), HashMap(area), offset.toString(), limit.toString(), includeInactiveVendors, null
    )

    /**
     * The fixed third argument "vendor" is sent with every order lookup.
     */
    suspend fun getOrderInfo(orderId: String) = service().getOrderInfo(headers(), orderId, "vendor")

    /**
     * The tracking calls take nullable header maps, hence nullableHeaders() instead of headers().
     */
    suspend fun getOrderTracking(orderCode: String) = service().getOrderTracking(nullableHeaders(), orderCode)

    /**
     * Sends the given coordinates for the order code, with the same nullable headers.
     */
    suspend fun updateOrderTracking(orderCode: String, coordinates: Coordinates) =
        service().updateOrderTracking(nullableHeaders(), orderCode, coordinates)

    /**
     * The order id and the delay request go in one call.
     */
    suspend fun updateOrderDelayedStatus(orderId: String, request: OrderDelayedRequest) =
        service().updateOrderDelayedStatus(headers(), orderId, request)

    // reviews

    suspend fun getReviews(vendorId: String?, limit: String?, offset: String?) =
        service().getReviews(headers(), vendorId, limit, offset)

    /**
     * The rating goes to the review endpoint; postDeliveryReview sends the same params type to the
     * delivery one.
     */
    suspend fun postReview(params: RatingParams) = service().postReview(headers(), params)

    /**
     * Same params type as postReview, posted to the delivery review endpoint.
     */
    suspend fun postDeliveryReview(params: RatingParams) = service().postDeliveryReview(headers(), params)

    // help pages

    suspend fun getHelpPages() = service().getHelpPages(headers())

    /**
     * Only the headers are sent.
     */
    suspend fun getCasAuthInfo() = service().getCasAuthInfo(headers())

    // payments

    suspend fun getPaymentCards() = service().getCards(headers(), noCache())

    /**
     * The no-cache value follows the card id, so each deletion is a distinct request.
     */
    suspend fun deleteCard(cardId: String) = service().deleteCard(headers(), cardId, noCache())

    /** Pays by card: posts the encrypted card to the payment path of the order. */
    suspend fun sendJsonPost(path: String, param: JSONObject) =
        service().addDirectPayCard(headers(), path, JsonBody(param), noCache())

    /**
     * The no-cache value keeps the saved numbers from being served from a cache.
     */
    suspend fun getMobileNumbers() = service().getMobileNumbers(headers(), noCache())

    /** Deletes a saved mobile money number. */
    suspend fun deleteMobileNumber(mobileId: String) = service().deleteMobile(headers(), mobileId, noCache())

    /**
     * Unlike the number list, providers are requested without a no-cache value.
     */
    suspend fun getMobileProviders() = service().getMobileProviders(headers())

    /**
     * path is chosen by the caller; the params are sent as the body, with a no-cache value.
     */
    suspend fun payWithDpMobile(path: String, params: DPMobilePaymentParams) =
        service().postDpMobilePayment(headers(), path, params, noCache())

    /**
     * The jsc string is wrapped in JSCBody as the request body.
     */
    suspend fun getJPayWallet(jsc: String) = service().getWalletBalance(headers(), JSCBody(jsc))

    /**
     * Only the headers are sent.
     */
    suspend fun getJPayAgreement() = service().getPaymentAgreement(headers())

    /** Deletes the one-click payment agreement. */
    suspend fun deleteJPayAgreement(agreementId: Int) = service().deletePaymentAgreement(headers(), agreementId)

    /**
     * Returns the URL the agreement is set up at, as ApiService answers it.
     */
    suspend fun getJPayUrl() = service().getPaymentAgreementUrl(headers())

    // prime

    suspend fun getJumiaPrimeInfo() = service().getPrimeConfiguration(headers(), noCache())

    /**
     * Every prime lookup carries a no-cache value, so it is fetched afresh.
     */
    suspend fun getPrimeCustomerInfo() = service().getPrimeCustomerInfo(headers(), noCache())

    /**
     * The payment types are fetched with a no-cache value, like the other prime calls.
     */
    suspend fun getPrimePayments() = service().getPrimeSubscriptionPaymentTypes(headers(), noCache())

    /** Subscribes to prime with the given payment. */
    suspend fun subscribePrime(param: JSONObject) = service().subscribePrime(headers(), noCache(), JsonBody(param))

    /** Cancels the prime subscription. */
    suspend fun cancelPrimeSubscription() = service().cancelPrimeSubscription(headers(), noCache())

    /**
     * The companion is shared by all ApiHelper instances, so the service cache and Retrofit
     * builder are shared as well.
     */
    companion object {
        private const val HEADER_AUTHORIZATION = "Authorization"
        private const val HEADER_LANGUAGE = "Accept-Language"
        private const val HEADER_CACHE_CONTROL = "Cache-Control"
        // The same 60 seconds is applied to connecting, reading and writing.
        private const val TIMEOUT_SECONDS = 60L
        // The related data each getVendor call asks the server to include, as one comma-separated
        // value.
        private const val VENDOR_INCLUDE = "metadata,menus,schedules,cuisines,discounts,food_characteristics,product_variations"

        // The API sends its dates as "yyyy-MM-dd HH:mm:ss[.SSSSSS]" (DateTypeDeserializer's forms);
        // customers are read by UserData's own deserializer.
        private val gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, DateTypeDeserializer())
            .registerTypeAdapter(UserData::class.java, UserData.sDeserializer)
            .create()

        // The builder is lazy, so the HTTP client is built on the first API call only. The !!
        // fails at once if the holder gives no Retrofit builder. The combined converter gets a
        // plain Gson factory and the wrapper-unwrapping one, both over the same gson.
        private val retrofitBuilder: Retrofit.Builder by lazy {
            HttpClientHolder.ClientBuilder()
                .setConnectTimeout(TIMEOUT_SECONDS)
                .setReadTimeout(TIMEOUT_SECONDS)
                .setWriteTimeout(TIMEOUT_SECONDS)
                .build()
                .getRetrofitBuilder()!!
                .addConverterFactory(CombinedConverterFactory(GsonConverterFactory.create(gson), DataConverterFactory(gson)))
        }

        // Keyed by normalised base URL and never cleared; it is read and written only inside the
        // synchronized apiService.
        private val apiServices = HashMap<String, ApiService>()

        /**
         * The ApiService for an API root (a country's, or the one a Remote Config domain gives),
         * built on first use.
         */
        @Synchronized
        private fun apiService(apiRoot: String): ApiService {
            // Retrofit needs a base URL ending in '/'. Trimming first makes "root", "root/" and
            // "root//" all become "root/", so they share one cache entry.
            val baseUrl = apiRoot.trimEnd('/') + "/"
            // getOrPut builds the service only when the root has none yet.
            return apiServices.getOrPut(baseUrl) {
                // baseUrl changes the shared builder, so this relies on the method's lock: no
                // other call can change the base URL between baseUrl() and build().
                retrofitBuilder.baseUrl(baseUrl).build().create(ApiService::class.java)
            }
        }
    }

    /**
     * Converters of the @CombinedConverterFactory.Data calls: the body is read as a
     * ResponseWrapper and its data is handed on; request bodies are written by Gson.
     */
    private class DataConverterFactory(gson: Gson) : Converter.Factory() {

        /**
         * A plain Gson factory over the same gson, used for both the wrapper reads and the request
         * bodies.
         */
        private val gsonFactory = GsonConverterFactory.create(gson)

        /**
         * Reads the body as a wrapper, then hands on only its data.
         */
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *>? {
            // Builds the parameterised ResponseWrapper<type>: for a declared List<Vendor> the body
            // is read as ResponseWrapper<List<Vendor>>.
            val wrapperType = TypeToken.getParameterized(ResponseWrapper::class.java, type).type
            // The cast is unchecked because the wrapper's type argument is only known at run time;
            // UnwrapBodyConverter returns the wrapper's data.
            @Suppress("UNCHECKED_CAST")
            val wrapperConverter = gsonFactory.responseBodyConverter(wrapperType, annotations, retrofit)
                    as Converter<ResponseBody, ResponseWrapper<Any?>?>
            return UnwrapBodyConverter(wrapperConverter)
        }

        /**
         * Request bodies have no envelope, so they go straight to Gson.
         */
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<out Annotation>,
            methodAnnotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<*, RequestBody>? =
            gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
    }
}
