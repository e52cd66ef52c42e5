/*
 * Declares the HTTP endpoints the app calls for payment methods and wallets, customer accounts and
 * verification, addresses and geocoding, vendor and product listings, campaign banners and
 * sliders, orders, tracking and reviews. Retrofit turns each suspend method into one HTTP request
 * built only from its annotations. The header map becomes request headers, @Path values fill the
 * URL template, and @Query and @QueryMap values form the query string. @Body and @Field values
 * form the request body, and an @Url argument supplies the whole address. No state is kept between
 * calls, so each request stands alone, and every method marks its response handling with
 * CombinedConverterFactory.Data or CombinedConverterFactory.Json.
 */
package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.Coordinates
import com.global.foodpanda.android.data.models.HelpPage
import com.global.foodpanda.android.data.models.JumiaPrimeInfo
import com.global.foodpanda.android.data.models.OAuthData
import com.global.foodpanda.android.data.models.PackagePositionInfo
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.data.models.PrimeCustomerInfo
import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.data.models.Review
import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.data.models.ServicesData
import com.global.foodpanda.android.data.models.TranslationData
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.EmailDetails
import com.global.foodpanda.android.data.models.checkout.JPayWallet
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.data.models.smsVerification.Verification
import com.global.foodpanda.android.mvvm.data.models.AddressListResponse
import com.global.foodpanda.android.mvvm.data.models.AddressResponse
import com.global.foodpanda.android.mvvm.data.models.BaseListResponse
import com.global.foodpanda.android.mvvm.data.models.CardList
import com.global.foodpanda.android.mvvm.data.models.DPMobilePaymentParams
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBannersResponse
import com.global.foodpanda.android.mvvm.data.models.DarkStoreSliders
import com.global.foodpanda.android.mvvm.data.models.EmailCheckParams
import com.global.foodpanda.android.mvvm.data.models.ForgotPassword
import com.global.foodpanda.android.mvvm.data.models.HelpPageResponse
import com.global.foodpanda.android.mvvm.data.models.JPayOneClickUrl
import com.global.foodpanda.android.mvvm.data.models.JSCBody
import com.global.foodpanda.android.mvvm.data.models.JumiaPayAgreement
import com.global.foodpanda.android.mvvm.data.models.MobileNumbersList
import com.global.foodpanda.android.mvvm.data.models.MobilePhoneParams
import com.global.foodpanda.android.mvvm.data.models.OrderDelayedRequest
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.ProvidersList
import com.global.foodpanda.android.mvvm.data.models.RAFVoucher
import com.global.foodpanda.android.mvvm.data.models.RatingParams
import com.global.foodpanda.android.mvvm.data.models.ResponseSuccess
import com.global.foodpanda.android.mvvm.data.models.ReverseResponse
import com.global.foodpanda.android.mvvm.data.models.ShoppingCartParams
import com.global.foodpanda.android.mvvm.data.models.TMXSessionId
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.data.models.VerificationParams
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Every method takes its request headers as its first argument. Retrofit rejects a header map that
 * holds a null key or a null value, so the maps typed with nullable entries must still be free of
 * nulls when a call is made. Retrofit passes each method's annotations to its converter factories,
 * which is how CombinedConverterFactory can see whether a method is marked Data or Json.
 */
interface ApiService {

    /**
     * Sends no query parameters at all, unlike the mobile-number calls below, so apart from the
     * headers the request is identical on every call.
     */
    @GET("payments/directpay/mobileproviders")
    @CombinedConverterFactory.Data
    suspend fun getMobileProviders(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<ProvidersList>

    /**
     * Retrofit percent-encodes mobileId into one path segment, so a slash in the id cannot add a
     * path level. When noCache is null, Retrofit leaves the nocache parameter out entirely rather
     * than sending it empty.
     */
    @DELETE("payments/directpay/mobile/{mobile_id}")
    @CombinedConverterFactory.Data
    suspend fun deleteMobile(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("mobile_id") mobileId: String,
        @Query("nocache") noCache: String?
    ): ApiResponse<Boolean?>

    /**
     * noCacheParam is non-null, so the nocache parameter is always part of this request.
     */
    @GET("payments/directpay/mobiles")
    @CombinedConverterFactory.Data
    suspend fun getMobileNumbers(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("nocache") noCacheParam: String
    ): ApiResponse<MobileNumbersList>

    @POST
    @CombinedConverterFactory.Data
    suspend fun postDpMobilePayment(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @Body dpMobilePaymentParams: DPMobilePaymentParams,
        @Query("nocache") noCache: String
    ): ApiResponse<String?>?

    @GET("payments/directpay/cards")
    @CombinedConverterFactory.Data
    suspend fun getCards(@HeaderMap requestHeaderMap: Map<String, String>, @Query("nocache") noCache: String?): ApiResponse<CardList>

    /**
     * Like postDpMobilePayment, this call takes its full target from url. The noCacheParam value
     * is sent under the key no_cache, not nocache.
     */
    @POST
    @CombinedConverterFactory.Data
    suspend fun addDirectPayCard(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @Body directPayCardRequest: JsonBody,
        @Query("no_cache") noCacheParam: String
    ): ApiResponse<Boolean?>

    /**
     * Gets the order status list from the given URL.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getOrderStatusByUrl(@HeaderMap requestHeaderMap: Map<String, String>, @Url url: String): ApiResponse<ServerAnswer<OrderStatusListResponse>>

    /**
     * Follows the same pattern as deleteMobile. cardId is encoded into one path segment, and a
     * null noCache drops the nocache parameter.
     */
    @DELETE("payments/directpay/cards/{card_id}")
    @CombinedConverterFactory.Data
    suspend fun deleteCard(@HeaderMap requestHeaderMap: Map<String, String>, @Path("card_id") cardId: String, @Query("nocache") noCache: String?): ApiResponse<Boolean?>

    /**
     * Takes no parameters apart from the headers. Both the wrapper and the AddressListResponse
     * inside it may be null, so a caller has to check both.
     */
    @GET("customers/addresses")
    @CombinedConverterFactory.Data
    suspend fun getAddresses(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<AddressListResponse?>?

    @GET("payment/payment_agreement")
    @CombinedConverterFactory.Data
    suspend fun getPaymentAgreement(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<JumiaPayAgreement?>?

    @GET("payment/payment_agreement_url")
    @CombinedConverterFactory.Data
    suspend fun getPaymentAgreementUrl(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<JPayOneClickUrl?>

    /**
     * noCache is non-null here, so nocache is always sent with the configuration request.
     */
    @GET("configuration/prime")
    @CombinedConverterFactory.Data
    suspend fun getPrimeConfiguration(@HeaderMap requestHeaderMap: Map<String, String>, @Query("nocache") noCache: String): ApiResponse<JumiaPrimeInfo>

    /**
     * The Int id is turned into text for the path, so an agreementId of 42 requests
     * payment/payment_agreement/42. No nocache parameter goes with this delete.
     */
    @DELETE("payment/payment_agreement/{agreement_id}")
    @CombinedConverterFactory.Data
    suspend fun deletePaymentAgreement(@HeaderMap requestHeaderMap: Map<String, String>, @Path("agreement_id") agreementId: Int): ApiResponse<ResponseSuccess?>

    /**
     * Returns the same BaseListResponse<PaymentType> shape as getPrimeSubscriptionPaymentTypes,
     * but from payments/prime instead of payments/jprime. The noCacheParam value is sent as
     * no_cache.
     */
    @GET("payments/prime")
    @CombinedConverterFactory.Data
    suspend fun getPrimePaymentTypes(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("no_cache") noCacheParam: String
    ): ApiResponse<BaseListResponse<PaymentType>>

    /**
     * Shares its response type and its no_cache key with getPrimePaymentTypes and differs only in
     * the path.
     */
    @GET("payments/jprime")
    @CombinedConverterFactory.Data
    suspend fun getPrimeSubscriptionPaymentTypes(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("no_cache") noCacheParam: String
    ): ApiResponse<BaseListResponse<PaymentType>>

    @PUT("payments/jprime/cancel")
    @CombinedConverterFactory.Data
    suspend fun cancelPrimeSubscription(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("nocache") noCacheParam: String
    ): ApiResponse<Void?>

    /**
     * In this signature the nocache query comes before the body. Callers passing arguments by
     * position must keep that order.
     */
    @POST("payments/jprime/subscribe")
    @CombinedConverterFactory.Data
    suspend fun subscribePrime(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("nocache") noCacheParam: String,
        @Body subscriptionRequest: JsonBody
    ): ApiResponse<CheckoutResponse?>

    /**
     * Performs a GET on the same customers/verification path that verifyCustomer POSTs to. Here
     * noCacheParam is sent as nocache, while verifyCustomer sends it as no_cache.
     */
    @GET("customers/verification")
    @CombinedConverterFactory.Data
    suspend fun getVerificationStatus(@HeaderMap requestHeaderMap: Map<String, String>, @Query("nocache") noCacheParam: String): ApiResponse<Verification?>

    /**
     * Uses the Json converter marker instead of Data. The payload type is Any and the wrapper
     * itself is nullable, so callers get no typed result back from posting a review.
     */
    @POST("reviews")
    @CombinedConverterFactory.Json
    suspend fun postReview(@HeaderMap requestHeaderMap: Map<String, String>, @Body ratingBodyParams: RatingParams): ApiResponse<Any>?

    /**
     * Subscribes user to newsletter to updates
     * @param requestHeaderMap request headers
     * @param subscriptionRequest payload
     * @return newsletter response
     */
    @POST("newsletter/subscribe")
    @CombinedConverterFactory.Data
    suspend fun subscribeNewsletter(@HeaderMap requestHeaderMap: Map<String, String>, @Body subscriptionRequest: JsonBody): ApiResponse<String?>?

    @POST("customers/verification")
    @CombinedConverterFactory.Data
    suspend fun verifyCustomer(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("no_cache") noCacheParam: String,
        @Body verificationParams: VerificationParams
    ): ApiResponse<Verification?>

    @POST("customers/confirmation")
    @CombinedConverterFactory.Data
    suspend fun confirmCustomer(@HeaderMap requestHeaderMap: Map<String, String>, @Query("no_cache") noCacheParam: String): ApiResponse<Void?>

    /**
     * The JsonBody is the only customer data sent, and the created account comes back as a
     * nullable UserData.
     */
    @POST("customers")
    @CombinedConverterFactory.Data
    suspend fun createCustomer(@HeaderMap requestHeaderMap: Map<String, String>, @Body params: JsonBody): ApiResponse<UserData?>

    /**
     * Unsubscribes user from newsletter to updates
     * @param requestHeaderMap request headers
     * @param unsubscriptionRequest payload
     * @return newsletter response
     */
    @POST("newsletter/unsubscribe")
    @CombinedConverterFactory.Data
    suspend fun unsubscribeNewsletter(@HeaderMap requestHeaderMap: Map<String, String>, @Body unsubscriptionRequest: JsonBody): ApiResponse<String?>?

    @POST("orders")
    @CombinedConverterFactory.Data
    suspend fun createOrder(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("nocache") noCache: String?,
        @Body map: MutableMap<String, Any?>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?
    ): ApiResponse<CheckoutResponse>

    /**
     * The include list is written into the relative path. Retrofit keeps a fixed query string in
     * the path and appends any annotated query parameters after it, so this PUT always asks for
     * social_login and oauth_access_token.
     */
    @PUT("customers?include=social_login,oauth_access_token")
    @CombinedConverterFactory.Data
    suspend fun updateCustomer(@HeaderMap requestHeaderMap: Map<String, String>, @Body body: JsonBody): ApiResponse<UserData?>

    /**
     * The no_cache value is appended after the fixed include list. For example, a noCacheParam of
     * "1" produces customers/mobilephone?include=social_login,oauth_access_token&no_cache=1.
     */
    @PUT("customers/mobilephone?include=social_login,oauth_access_token")
    @CombinedConverterFactory.Data
    suspend fun updateMobilePhone(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("no_cache") noCacheParam: String,
        @Body mobilePhoneParams: MobilePhoneParams
    ): ApiResponse<UserData>

    /**
     * Works the same way as updateMobilePhone: the fixed include list comes first, then no_cache,
     * with the password payload sent as a JsonBody.
     */
    @PUT("customers/password?include=social_login,oauth_access_token")
    @CombinedConverterFactory.Data
    suspend fun updatePassword(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("no_cache") noCacheParam: String,
        @Body body: JsonBody
    ): ApiResponse<UserData?>

    /**
     * noCache is non-null, so nocache is always sent when the customer info is fetched.
     */
    @GET("customers/prime")
    @CombinedConverterFactory.Data
    suspend fun getPrimeCustomerInfo(@HeaderMap requestHeaderMap: Map<String, String>, @Query("nocache") noCache: String): ApiResponse<PrimeCustomerInfo>

    /**
     * A plain GET that has no query or body.
     */
    @GET("customers/raf_voucher_customer_code")
    @CombinedConverterFactory.Data
    suspend fun getRafVoucher(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<RAFVoucher>

    /**
     * Takes only headers. Both the wrapper and the TranslationData inside it may be null.
     */
    @GET("translations")
    @CombinedConverterFactory.Data
    suspend fun getTranslations(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<TranslationData?>?

    @DELETE("customers/addresses/{address_id}")
    @CombinedConverterFactory.Data
    suspend fun deleteAddress(@HeaderMap requestHeaderMap: Map<String, String>, @Path("address_id") addressId: Int): ApiResponse<Void?>

    /**
     * Uses POST even though the name starts with get. The target comes from url, and the body is a
     * flat String-to-String map that the selected converter serialises.
     */
    @POST
    @CombinedConverterFactory.Data
    suspend fun getAddressByUrl(@HeaderMap requestHeaderMap: Map<String, String>, @Url url: String, @Body addressRequest: Map<String, String>): ApiResponse<AddressResponse?>?

    @PUT
    @CombinedConverterFactory.Data
    suspend fun updateAddressByUrl(@HeaderMap requestHeaderMap: Map<String, String>, @Url url: String, @Body addressRequest: Map<String, String>): ApiResponse<AddressResponse?>?

    @GET
    @CombinedConverterFactory.Data
    suspend fun getApiConfiguration(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @Query("brand") brand: String?
    ): ApiResponse<ApiConfiguration>

    /**
     * Reads a balance with a POST, because the JSCBody has to travel in the request body.
     */
    @POST("payments/jumiapay/wallet_balance")
    @CombinedConverterFactory.Data
    suspend fun getWalletBalance(@HeaderMap requestHeaderMap: Map<String, String>, @Body jsc: JSCBody): ApiResponse<JPayWallet>

    /**
     * All three query values are non-null, so each one is always sent. For example, latitude 6.5,
     * longitude 3.4 and limit 1 produce
     * areas/geocoding_reverse?latitude=6.5&longitude=3.4&limit=1.
     */
    @GET("areas/geocoding_reverse")
    @CombinedConverterFactory.Data
    suspend fun reverseGeocodeArea(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("limit") limit: Int
    ): ApiResponse<ServerAnswer<ReverseResponse>>

    /**
     * The Int area id is sent as the area_id query. The result is a list of Area entries.
     */
    @GET("areas/geocoding")
    @CombinedConverterFactory.Data
    suspend fun getAreaGeocoding(@HeaderMap requestHeaderMap: Map<String, String>, @Query("area_id") areaId: Int): ApiResponse<BaseListResponse<Area>>

    /**
     * Returns the HelpPage model that the cms content uses, read from a cms path.
     */
    @GET("cms/authentication-cas-info")
    @CombinedConverterFactory.Data
    suspend fun getCasAuthInfo(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<HelpPage?>

    /**
     * email fills the path, so it must not be null when this is called: Retrofit throws for a null
     * path value. allowDeepLink is always sent, as true or false.
     */
    @GET("customers/forgot_password/{email}")
    @CombinedConverterFactory.Data
    suspend fun getForgotPassword(@HeaderMap requestHeaderMap: Map<String, String>, @Path("email") email: String?, @Query("allow_deeplink") allowDeepLink: Boolean): ApiResponse<ForgotPassword?>

    /**
     * A plain GET that has no query or body; the result may be null.
     */
    @GET("tmx/session-id")
    @CombinedConverterFactory.Data
    suspend fun getTmxSessionId(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<TMXSessionId?>

    /**
     * The endpoint address comes from url. Query parameters are added in the order they are
     * declared, and each null one is skipped. For example, with only cityID 3 and noCache "x" set,
     * the request sends atlas_city_id=3&nocache=x.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getServices(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @Query("area_id") areaId: Int?,
        @Query("atlas_city_id") cityID: Int?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("tracking_id") trackingId: String?,
        @Query("nocache") noCache: String
    ): ApiResponse<ServicesData>

    /**
     * A plain GET of the cms root. It returns the full HelpPageResponse.
     */
    @GET("cms")
    @CombinedConverterFactory.Data
    suspend fun getHelpPages(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<HelpPageResponse>

    /**
     * Fetches the signed-in customer using only the headers; the result may be null.
     */
    @GET("customers")
    @CombinedConverterFactory.Data
    suspend fun getCustomer(@HeaderMap requestHeaderMap: Map<String, String>): ApiResponse<UserData?>

    /**
     * This is the first of two getVendorsList overloads; Kotlin picks between them by the
     * arguments given. Every areaOptions entry is added as a query parameter. Entries are not
     * merged with the named ones, so a latitude key in areaOptions would be sent twice. A null
     * brand, which is also the default, is left out.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getVendorsList(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @QueryMap areaOptions: Map<String, String>,
        @Query("brand") brand: String? = null,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * Works like getVendorsList but adds offset and limit. brand has no default here, so callers
     * must pass it even when it is null.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getVendorsListWithBrand(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @QueryMap areaOptions: Map<String, String>,
        @Query("offset") offset: String?,
        @Query("limit") limit: String?,
        @Query("brand") brand: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * Adds a chain_id filter; a null chainId is left out. The include default is the same vendor
     * include list used by the other vendor listings.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getVendorsListByChainId(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @QueryMap areaOptions: Map<String, String>,
        @Query("chain_id") chainId: Int?,
        @Query("brand") brand: String? = null,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * group_cuisines is sent as true by default. Passing null leaves it out, while passing false
     * sends false.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getVendorsListByChainIdWithCuisines(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @QueryMap areaOptions: Map<String, String>,
        @Query("chain_id") chainId: Int?,
        @Query("offset") offset: String?,
        @Query("limit") limit: String?,
        @Query("brand") brand: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("group_cuisines") groupCuisines: Boolean? = true,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * This second overload needs offset, limit and isPromotedVendorsEnabled, which is how Kotlin
     * tells it apart from the first getVendorsList overload. A null isPromotedVendorsEnabled
     * leaves out homepage_promoted_vendors.
     */
    @GET
    @CombinedConverterFactory.Data
    suspend fun getVendorsList(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Url url: String,
        @QueryMap areaOptions: Map<String, String>,
        @Query("offset") offset: String?,
        @Query("limit") limit: String?,
        @Query("homepage_promoted_vendors") isPromotedVendorsEnabled: Boolean?,
        @Query("brand") brand: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * The path is fixed, so which vendors come back depends only on areaOptions, the location
     * values and include.
     */
    @GET("favorite/vendors")
    @CombinedConverterFactory.Data
    suspend fun getFavoriteVendors(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * Built the same way as getFavoriteVendors, but against vendors/new-until.
     */
    @GET("vendors/new-until")
    @CombinedConverterFactory.Data
    suspend fun getNewVendors(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * includedParams has no default, so every caller must choose the include list. areaId and
     * paymentType are non-null and are always sent.
     */
    @GET("vendors/{vendor_id}")
    @CombinedConverterFactory.Data
    suspend fun getVendor(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: Int,
        @Query("area_id") areaId: String,
        @Query("payment_type") paymentType: String,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") includedParams: String
    ): ApiResponse<Vendor>

    /**
     * The include default lists the same five parts as the other vendor listings, but in a
     * different order.
     */
    @GET("recommended/vendors")
    @CombinedConverterFactory.Data
    suspend fun getRecommendedVendors(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,cuisines,discounts,metadata,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * The vendorId string is sent as vendor_ids. Here limit is declared before offset, the reverse
     * of getReviews, so positional callers must follow this order.
     */
    @GET("vendors/ordered-products")
    @CombinedConverterFactory.Data
    suspend fun getOrderAgainProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("vendor_ids") vendorId: String?,
        @Query("limit") limit: String?,
        @Query("offset") offset: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "menus,product_variations,discounts"
    ): ApiResponse<ProductsResponseModel>

    /**
     * Hits the same products/recommended path as getRecommendedProducts. The two differ only in
     * the default brand value, so a caller that passes brand explicitly gets the same request from
     * either one.
     */
    @GET("products/recommended")
    @CombinedConverterFactory.Data
    suspend fun getPopularDishes(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("open_menus_only") openMenusOnly: Boolean = true,
        @Query("include") params: String = "menus,product_variations,discounts",
        @Query("brand") brand: String = "jumiafood"
    ): ApiResponse<ProductSlider>

    /**
     * By default the request asks for offset 0 and a limit of 7000, sent as text, and open menus
     * only. A null menuId drops the menu filter.
     */
    @GET("vendors/{vendor_id}/products")
    @CombinedConverterFactory.Data
    suspend fun getMenuProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: Int,
        @Query("menu_id") menuId: Int?,
        @Query("open_menus_only") openMenusOnly: Boolean = true,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: String = "7000",
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") include: String = "menus,product_variations,discounts"
    ): ApiResponse<ProductsResponseModel>

    /**
     * Uses the same path as getMenuProducts but adds the search query, with a default page of
     * limit 25 from offset 0. A null query is left out.
     */
    @GET("vendors/{vendor_id}/products")
    @CombinedConverterFactory.Data
    suspend fun getSearchResults(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: Int,
        @Query("query") query: String?,
        @Query("menu_id") menuId: Int?,
        @Query("open_menus_only") openMenusOnly: Boolean = true,
        @Query("offset") offset: Int = 0,
        @Query("limit") limit: Int = 25,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") include: String = "menus,product_variations,discounts"
    ): ApiResponse<ProductsResponseModel>

    /**
     * Returns all products of the vendor in one call.
     */
    @GET("vendors/{vendor_id}/products")
    @CombinedConverterFactory.Data
    suspend fun getAllProducts(
        @HeaderMap requestHeaderMap: Map<String, String?>,
        @Path("vendor_id") vendorId: Int,
        @Query("limit") limit: String,
        @Query("offset") offset: Int,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "menus,product_variations,discounts",
        @Query("open_menus_only") openMenusOnly: Boolean = true
    ): ApiResponse<ProductsResponseModel>

    /**
     * Dark store banners of a vendor.
     * @param requestHeaderMap header map
     * @param vendorId vendorCode
     * @param latitude customer lat
     * @param longitude customer long
     * @param cityId city id
     * @return response banners
     */
    @GET("vendors/{vendor_id}/campaigns/banners")
    @CombinedConverterFactory.Data
    suspend fun getDarkStoreBanners(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?
    ): ApiResponse<DarkStoreBannersResponse>

    /**
     * Uses the paging keys offset_products and limit_products instead of offset and limit. Both
     * ids fill the path and must not be null when the call is made.
     */
    @GET("vendors/{vendor_id}/campaigns/banners/{banner_id}")
    @CombinedConverterFactory.Data
    suspend fun getBannerProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: String?,
        @Path("banner_id") bannerId: String?,
        @Query("offset_products") offsetProducts: String?,
        @Query("limit_products") limitProducts: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?
    ): ApiResponse<ProductsResponseModel>

    /**
     * The slider id comes before the vendor id in this signature, the reverse of their order in
     * the path. Positional callers must pass sliderId first. A null value in either path argument
     * makes Retrofit throw.
     */
    @GET("vendors/{vendor_id}/campaigns/sliders/{sliderId}")
    @CombinedConverterFactory.Data
    suspend fun getSliderProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("sliderId") sliderId: String?,
        @Path("vendor_id") vendorId: String?,
        @Query("limit_products") limitProducts: String?,
        @Query("offset_products") offsetProducts: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?
    ): ApiResponse<ProductsResponseModel>

    /**
     * Sends two separate limits: limit_products and limit. Null type and limit values are left
     * out.
     */
    @GET("vendors/{vendor_id}/campaigns/sliders")
    @CombinedConverterFactory.Data
    suspend fun getVendorSliders(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: String?,
        @Query("type") type: String?,
        @Query("limit_products") limitProducts: String?,
        @Query("limit") limit: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?
    ): ApiResponse<DarkStoreSliders>

    /**
     * vendorId is an Int here, while the other campaign endpoints take a nullable String. The
     * productIds text is sent as product_ids, or left out when it is null.
     */
    @GET("vendors/{vendor_id}/campaigns/checkout-sliders")
    @CombinedConverterFactory.Data
    suspend fun getVendorRecommendedProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: Int,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("product_ids") productIds: String?,
        @Query("include") params: String = "menus,product_variations,discounts",
        @Query("open_menus_only") openMenusOnly: Boolean = true
    ): ApiResponse<BaseListResponse<ProductSlider>>

    /**
     * Same request as getPopularDishes, apart from its own brand default.
     */
    @GET("products/recommended")
    @CombinedConverterFactory.Data
    suspend fun getRecommendedProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("open_menus_only") openMenusOnly: Boolean = true,
        @Query("include") params: String = "menus,product_variations,discounts",
        @Query("brand") brand: String = "darkstore"
    ): ApiResponse<ProductSlider>

    /**
     * Follows the vendor-listing pattern, with areaOptions, location and the default include list.
     */
    @GET("customised-group/vendors")
    @CombinedConverterFactory.Data
    suspend fun getCustomizedGroupVendors(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * Returns the order status history and the order products history.
     * @param requestHeaderMap header map
     * @param areaOptions area specific options
     * @param offset pagination offset
     * @param limit pagination limit
     * @param includeInactiveVendors whether inactive vendors are included
     * @param brand brand filter
     * @param include comma separated params
     * @return orders history
     */
    @GET("orders/order_history")
    @CombinedConverterFactory.Data
    suspend fun getOrdersHistory(
        @HeaderMap requestHeaderMap: MutableMap<String, String>,
        @QueryMap areaOptions: MutableMap<String, String>,
        @Query("offset") offset: String?,
        @Query("limit") limit: String?,
        @Query("include_inactive_vendors") includeInactiveVendors: Boolean,
        @Query("brand") brand: String?,
        @Query("include") include: String = "order_status_history"
    ): ApiResponse<ServerAnswer<OrderStatusListResponse>>

    /**
     * orderId fills the path and must not be null when called. A null includeVendor drops the
     * include query. Header values must also be non-null, even though the map type allows nulls.
     */
    @GET("orders/{order_id}/info")
    @CombinedConverterFactory.Data
    suspend fun getOrderInfo(@HeaderMap requestHeaderMap: Map<String, String?>, @Path("order_id") orderId: String?, @Query("include") includeVendor: String?): ApiResponse<OrderStatusDetailsResponse>?

    @POST("orders/calculate")
    @CombinedConverterFactory.Data
    suspend fun calculateOrder(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Body shoppingCartParams: ShoppingCartParams,
        @Query("nocache") noCache: String?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?
    ): ApiResponse<ShoppingCartResponse?>

    /**
     * vendor_id, limit and offset are all optional strings, and each one that is null is left out.
     */
    @GET("reviews")
    @CombinedConverterFactory.Data
    suspend fun getReviews(
        @HeaderMap requestHeaderMap: Map<String, String>, @Query("vendor_id") vendorId: String?,
        @Query("limit") limit: String?,
        @Query("offset") offset: String?
    ): ApiResponse<ServerAnswer<Review>>

    /**
     * Requests an OAuth token; by default with the password grant and a random state.
     */
    @POST("oauth2/token")
    @CombinedConverterFactory.Json
    @FormUrlEncoded
    suspend fun postUserToken(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Field("client_secret") apiSecret: String = "YOUR_CLIENT_SECRET",
        @Field("client_id") clientId: String = "android",
        @Field("grant_type") grantType: String = "password",
        @Field("scope") scope: String = "API_CONSUMER API_GROUP_ORDERS",
        @Field("state") state: String = randomString(10),
        @Field("username") email: String? = null,
        @Field("password") password: String? = null
    ): ApiResponse<OAuthData?>

    /**
     * Updates the status of an order and its delay.
     * @param requestHeaderMap header map
     * @param orderId (String) order id
     * @param orderDelayedRequest (OrderDelayedRequest) payload to update status
     * @return (ApiResponse<OrderStatusListResponse>) updated status of the order
     */
    @POST("orders/{order_id}/status/delayed")
    @CombinedConverterFactory.Data
    suspend fun updateOrderDelayedStatus(
        @HeaderMap requestHeaderMap: Map<String, String>, @Path("order_id") orderId: String,
        @Body orderDelayedRequest: OrderDelayedRequest
    ): ApiResponse<OrderStatusListResponse>

    /**
     * Posts the same RatingParams model as postReview, to delivery-reviews. Unlike postReview, the
     * wrapper here is non-null.
     */
    @POST("delivery-reviews")
    @CombinedConverterFactory.Json
    suspend fun postDeliveryReview(@HeaderMap requestHeaderMap: Map<String, String>, @Body ratingBodyParams: RatingParams): ApiResponse<Any>

    /**
     * The header map type allows null keys and values, but Retrofit throws if one is present, so
     * callers must filter them out first.
     */
    @GET("orders/{order_code}/tracking")
    @CombinedConverterFactory.Data
    suspend fun getOrderTracking(@HeaderMap requestHeaderMap: Map<String?, String?>, @Path("order_code") orderCode: String): ApiResponse<PackagePositionInfo?>

    /**
     * POSTs to the same tracking path that getOrderTracking reads. The Coordinates body carries
     * the position being sent.
     */
    @POST("orders/{order_code}/tracking")
    @CombinedConverterFactory.Data
    suspend fun updateOrderTracking(@HeaderMap requestHeaderMap: MutableMap<String?, String?>, @Path("order_code") orderCode: String, @Body coordinates: Coordinates): ApiResponse<PackagePositionInfo>

    /**
     * Follows the vendor-listing pattern, with areaOptions, location and the default include list.
     */
    @GET("vendors/delivery-less")
    @CombinedConverterFactory.Data
    suspend fun getDeliveryLessVendors(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @QueryMap areaOptions: Map<String, String>,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "schedules,metadata,cuisines,discounts,food_characteristics"
    ): ApiResponse<VendorsResponse>

    /**
     * This overload is tied to one vendor path and adds menu_category_id. limit is non-null and
     * always sent, while the other filters are skipped when null.
     */
    @GET("vendors/{vendor_id}/products")
    @CombinedConverterFactory.Data
    suspend fun getProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Path("vendor_id") vendorId: Int,
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
        @Query("query") query: String?,
        @Query("menu_id") menuId: Int?,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("menu_category_id") menuCategoryID: Int?,
        @Query("include") params: String = "menus,product_variations,discounts",
        @Query("open_menus_only") openMenusOnly: Boolean = true
    ): ApiResponse<ProductsResponseModel>

    /**
     * vendor_ids is marked encoded, so Retrofit inserts the text without percent-encoding it. Any
     * reserved characters must already be encoded by the caller. query and limit are non-null and
     * always sent.
     */
    @GET("products")
    @CombinedConverterFactory.Data
    suspend fun getProducts(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("offset") offset: String?,
        @Query("limit") limit: String,
        @Query("query") query: String,
        @Query(value = "vendor_ids", encoded = true) vendorIds: String,
        @Query("brand") brand: String? = null,
        @Query("latitude") latitude: Double?,
        @Query("longitude") longitude: Double?,
        @Query("atlas_city_id") cityId: Int?,
        @Query("include") params: String = "menus,product_variations,discounts",
        @Query("open_menus_only") openMenusOnly: Boolean = true
    ): ApiResponse<ProductsResponseModel>

    /**
     * The email goes in the EmailCheckParams body, not in the URL. A null noCache drops the
     * nocache query.
     */
    @POST("customers/email-check")
    @CombinedConverterFactory.Data
    suspend fun checkEmail(
        @HeaderMap requestHeaderMap: Map<String, String>,
        @Query("nocache") noCache: String?,
        @Body email: EmailCheckParams
    ): ApiResponse<EmailDetails>

}
