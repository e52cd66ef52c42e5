/*
 * Drives the checkout screen: it recalculates the cart through CheckoutRepository, builds the
 * order request, posts it, and then sends the result on to SMS verification, a direct-payment call
 * or order completion. Checkout choices such as vendor, payment type, delivery type, schedule and
 * voucher live in the companion object, so all instances and static callers share one copy that
 * outlives the ViewModel until clearCheckoutState resets it. Results reach the UI through
 * per-instance LiveData, with cart results on cartLiveData and order and payment outcomes on
 * checkoutLiveData. A normal order runs refreshCart, updatePlaceOrderEnabled, preparePlaceOrder,
 * placeOrder and handleOrderResult, then completeOrder or a payment call.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse
import com.global.foodpanda.android.data.models.checkout.VendorCartProductResult
import com.global.foodpanda.android.data.models.checkout.Voucher
import com.global.foodpanda.android.mvvm.data.models.ShoppingCartParams
import com.global.foodpanda.android.mvvm.data.models.TMXSessionId
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R

import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.launch

import org.json.JSONException

import unnamed.AnalyticsEvents
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.CartStorage
import unnamed.ErrorLogger
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.AdvertisingInfo
import unnamed.PaymentsRepository
import unnamed.ProductOptionsDialog
import unnamed.ProductStatusUpdate
import unnamed.ResultStatus
import unnamed.VendorCache
import unnamed.VoucherStorage
import unnamed.VendorScheduleHelper
import unnamed.CheckoutRepository
import unnamed.OnlinePaymentEvent
import unnamed.OrderCompletedEvent
import unnamed.CheckoutStepTracker
import unnamed.StringResolver

class CheckoutViewModel(
    private val repository: CheckoutRepository,
    private val paymentsRepository: PaymentsRepository
) : ViewModel() {

    /**
     * Set only through setAgreementChecked and read only by updatePlaceOrderEnabled; unlike the
     * companion state it belongs to this instance.
     */
    private var agreementChecked = false

    /**
     * These LiveData holders are per instance, so a new ViewModel starts without their last values
     * even though the companion checkout state carries over.
     */
    private val cartLiveData = BooleanLiveData<Resource<ShoppingCartResponse>>()
    private val checkoutLiveData = BooleanLiveData<Resource<CheckoutResponse>>()
    private val placeOrderEnabledLiveData = BooleanLiveData<Boolean>()
    private val errorMessageLiveData = BooleanLiveData<String>()

    private val smsVerificationLiveData = BooleanLiveData<Resource<Boolean>>()

    fun trackCheckoutStep() {
        CheckoutStepTracker.trackStep(9)
    }

    /**
     * Reloads the shared vendor from AppPreferences on every call, which overwrites anything
     * stored earlier through setVendor.
     */
    fun fetchVendor(): Vendor? {
        vendor = AppPreferences.vendor
        return vendor
    }
    fun getCheckoutLiveData(): BooleanLiveData<Resource<CheckoutResponse>> = checkoutLiveData
    fun getPlaceOrderEnabledLiveData(): BooleanLiveData<Boolean> = placeOrderEnabledLiveData
    fun getCartLiveData(): BooleanLiveData<Resource<ShoppingCartResponse>> = cartLiveData
    fun getSmsVerificationLiveData(): BooleanLiveData<Resource<Boolean>> = smsVerificationLiveData
    fun getErrorMessageLiveData(): BooleanLiveData<String> = errorMessageLiveData

    fun setAgreementChecked(checked: Boolean) { agreementChecked = checked }

    /**
     * Null messages are dropped, so observers never receive a null error text from this method.
     */
    fun postErrorMessage(message: String?) {
        if (message != null) {
            errorMessageLiveData.setValue(message)
        }
    }

    /**
     * Two empty-cart cases differ: if only invalid products remain, the error is posted and the
     * checkout state is kept; if there are no products at all, the shared state is cleared before
     * the EmptyBasket error is posted. No request is sent in either case.
     */
    fun refreshCart() {
        val cart = ShoppingCart.getInstanceNotNull()
        if (cart.shoppingCartProducts == null || cart.shoppingCartProducts!!.size <= 0) {
            if (cart.invalidShoppingCartProducts != null && cart.invalidShoppingCartProducts!!.size > 0) {
                cartLiveData.setValue(Resource.error(ApiException2("NoAvaiableProducts", "")))
            } else {
                clearCheckoutState()
                cartLiveData.setValue(Resource.error(ApiException2("EmptyBasket", "")))
            }
            return
        }
        // The shared payment and delivery choices are copied onto the cart first, so the
        // parameters built on the next line include them.
        cart.setSelectedPayment(paymentType)
        cart.setDeliveryType(deliveryType)
        var params = cart.getShoppingCartParams(true)
        // A null or empty voucher code removes vouchers from the request and also clears the
        // cart's voucher, so a voucher removed on screen does not stay on the cart.
        if (currentVoucher.isNullOrEmpty()) {
            params.vouchers = null
            cart.setVoucher(null)
        } else {
            params = ShoppingCart.addVoucher(params, currentVoucher)
        }
        // Loading is posted before the request starts; a later success or error replaces it.
        cartLiveData.setValue(Resource.loading())
        postCalculateCart(params)
    }
    /**
     * Success hands non-null data to handleCartResponse. A failure becomes an error whose code is
     * the ApiException2 status code, or "ApiError" for any other exception. A non-success result
     * with no error posts nothing, so the loading state set by refreshCart stays.
     */
    fun postCalculateCart(shoppingCartParams: ShoppingCartParams) {
        viewModelScope.launch {
            repository.calculateCart(shoppingCartParams).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { handleCartResponse(it) }
                } else if (result.error != null) {
                    cartLiveData.setValue(Resource.error(ApiException2((result.error as? ApiException2)?.statusCode ?: "ApiError", result.error?.message)))
                }
            }.launchIn(viewModelScope)
        }
    }
    /**
     * Stores the response in the shared field that preparePlaceOrder, countUpdatedProducts and the
     * totals getters read, then updates product state, invalid products and stock on the cart
     * before it notifies observers.
     */
    fun handleCartResponse(response: ShoppingCartResponse?) {
        if (response == null) return
        currentCartResponse = response
        val cart = ShoppingCart.getInstanceNotNull()
        cart.updateProductState(response)
        cart.updateInvalidProducts(response)
        cart.updateProductsStockInCart(response)
        cartLiveData.setValue(Resource.success(response))
    }

    /**
     * Available results are matched on the product identifier and unavailable ones on the
     * variation id as text, both ignoring case. When several products match, the last one in cart
     * order is the one removed. refreshCart runs even when result is null.
     */
    fun removeUnavailableProduct(result: VendorCartProductResult?, cart: ShoppingCart) {
        var product = LocalShoppingCartProduct()
        if (result != null) {
            for (tmpProduct in cart.shoppingCartProducts!!) {
                if (result.isAvailable) {
                    if (!tmpProduct.identifier.equals(result.productIdentifier, ignoreCase = true)) continue
                    product = tmpProduct
                } else {
                    if (!tmpProduct.productVariation.id.toString().equals(result.productIdentifier, ignoreCase = true)) continue
                    product = tmpProduct
                }
            }
            cart.removeProduct(product)
        }
        refreshCart()
    }

    /**
     * Builds the order map from the cart and shared state, starts the request, and then marks
     * checkout as loading. A JSONException is logged, and in that case no order is sent.
     */
    fun preparePlaceOrder() {
        val cart: ShoppingCart = ShoppingCart.getInstance() ?: return
        val orderParams = cart.toHashMap(false)
        try {
            val userData: UserData? = AppPreferences.getUserData()
            // Contact fields are added only for a user with stored data, and the address id is
            // added only for delivery orders.
            if (userData?.getUserData() != null) {
                orderParams["mobile_number"] = userData.getUserData()!!["mobile_number"]
                orderParams["mobile_country_code"] = userData.getUserData()!!["mobile_country_code"]
                val address = LocationFlowViewModel.getCurrentAddress()
                if (address != null && "delivery".equals(cart.getDeliveryType(), ignoreCase = true)) {
                    orderParams["customer_address_id"] = address.getId()
                }
            }
            if (customerComment?.isNotEmpty() == true) orderParams["customer_comment"] = customerComment
            val payment = paymentType
            if (payment != null) orderParams["payment_type_id"] = payment.id.toString()
            // Set by handleOrderResult from an earlier order's code, so a retried order carries
            // that previous code.
            if (cart.getOutDatedOrderCode() != null) orderParams["outdated_order_code"] = cart.getOutDatedOrderCode()
            // The total stays 0.0 when no cart response has been stored yet.
            var total = 0.0
            if (hasCartResponse() && currentCartResponse != null) {
                total = currentCartResponse.total
                orderParams["expected_payable_amount"] = currentCartResponse.payable_amount
                orderParams["expected_credits_redeemed"] = currentCartResponse.creditsRedeemed
            }
            orderParams["is_express_delivery_expected"] = false
            // Sent as text: a total of 12.5 becomes "12.5" and no cart response gives "0.0".
            orderParams["expected_total_amount"] = "" + total
            orderParams["source"] = "android"
            // A zero total never asks for the hosted payment page. Otherwise the page is requested
            // only when the chosen payment type is hosted, and false is sent when no payment type
            // is set.
            if (total == 0.0) {
                orderParams["trigger_hosted_payment_page_handling"] = false
            } else {
                orderParams["trigger_hosted_payment_page_handling"] = payment?.isHosted ?: false
            }
            if (AdvertisingInfo.advertisingId != null) orderParams["gps_adid"] = AdvertisingInfo.advertisingId
            val platformSuffix = AppUtils.getPlatformSuffix()
            if (!TextUtils.isEmpty(platformSuffix)) {
                // For example, a suffix "x" gives the package name followed by "_x"; no platform
                // field is sent when the suffix is empty.
                orderParams["platform"] = JumiaFoodApplication.getAppContext().packageName + "_" + platformSuffix
            }
            // Both date and time must be non-empty and the schedule type must be exactly
            // "scheduled for later"; the two values are joined with a space before conversion.
            if (scheduledDate.isNotEmpty() && scheduledTime.isNotEmpty() && "scheduled for later" == scheduleType) {
                val schedule = "$scheduledDate $scheduledTime"
                orderParams["order_time"] = VendorScheduleHelper.toIso8601(schedule)
            }
            if (payment != null) {
                // See isBypassPayment: online payments always bypass, and cash on delivery
                // bypasses only when the current address is near the GPS position.
                orderParams["bypass"] = isBypassPayment(payment, AppPreferences.isCurrentAddressNearGps() == true)
            }
            if (payment?.isAgreement == true && JumiaPayViewModel.isOneClickPaymentActive()) {
                orderParams["agreement_id"] = JumiaPayViewModel.agreementId
            }
            if (fetchVendor()?.hasStockManagement() == true) orderParams["validate_stock"] = true
            // This session id is stored only by handleTmxSession.
            if (!AppPreferences.tmxSessionId.isNullOrEmpty()) {
                orderParams["session_id"] = AppPreferences.tmxSessionId
            }
            placeOrder(orderParams)
            checkoutLiveData.setValue(Resource.loading())
        } catch (e: JSONException) {
            ErrorLogger.logError(e.message, e)
        }
    }

    /**
     * The code string comes from statusCode.toString(), so an exception that is not an
     * ApiException2 gives the text "null" as its code.
     */
    fun placeOrder(params: Map<String, Any?>) {
        viewModelScope.launch {
            repository.postOrder(params).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    handleOrderResult(result)
                } else {
                    checkoutLiveData.setValue(Resource.error(ApiException2((result.error as? ApiException2)?.statusCode.toString(), result.error?.localizedMessage)))
                }
            }.launchIn(viewModelScope)
        }
    }
    /**
     * Results without data are ignored. The order code is saved both on the cart, for a later
     * outdated_order_code, and in PaymentsViewModel.paymentParams under "order_code_key", which
     * the direct-payment calls send afterwards.
     */
    private fun handleOrderResult(rx: Resource<out CheckoutResponse?>) {
        if (rx.data == null) return
        rx.data?.let { currentCheckoutResponse = it }
        trackCheckoutStep()
        val cart = ShoppingCart.getInstance()
        if (cart != null) {
            val payType = paymentType
            cart.getVoucher()?.let { VoucherStorage.markVoucherUsed(it.code) }
            if (rx.data?.orderCode != null) ShoppingCart.getInstanceNotNull().setOutDatedOrderCode(rx.data?.orderCode)
            // The checkout response is saved to preferences only when no account is set.
            if (!AppPreferences.isAccountSet) {
                AppPreferences.saveCheckout(rx.data)
                AppPreferences.saveCheckout(rx.data)
            }
            val params = PaymentsViewModel.paymentParams
            rx.data?.orderCode?.let { params["order_code_key"] = it }
            // With no payment type selected, nothing further happens after the bookkeeping above.
            // A zero total goes straight to handleCheckoutResponse, and any other total is routed
            // by payment type.
            if (payType != null) {
                if (rx.data?.totalValue == 0.0) {
                    rx.data?.let { handleCheckoutResponse(it) }
                } else {
                    rx.data?.let { routeByPaymentType(payType, it) }
                }
            }
        }
    }
    /**
     * SMS verification, when needed, is signalled on its own LiveData, and the order is not
     * completed here in that case.
     */
    fun handleCheckoutResponse(response: CheckoutResponse) {
        if (response.isSmsVerificationNeeded) {
            smsVerificationLiveData.setValue(Resource.success(true))
        } else {
            completeOrder()
        }
    }

    /**
     * Returns null for an empty list or when no vendor is stored; the position is used as given.
     */
    fun buildProductParams(position: Int, products: ArrayList<LocalShoppingCartProduct>): ProductOptionsDialog? {
        if (products.isNotEmpty()) {
            val vendor = fetchVendor()
            val product = products[position]
            if (vendor != null && product != null) {
                return ProductOptionsDialog.create(vendor.getId(), localProduct = product)
            }
        }
        return null
    }

    /**
     * Only recomputes whether the place-order action is enabled and sends nothing. For delivery,
     * an invalid or missing current address forces false.
     */
    fun validateAndPlaceOrder() {
        if (deliveryType == "delivery") {
            if (LocationFlowViewModel.getCurrentAddress()?.isAddressValid == true) {
                updatePlaceOrderEnabled()
            } else {
                placeOrderEnabledLiveData.setValue(false)
            }
        } else {
            updatePlaceOrderEnabled()
        }
    }

    /**
     * False whenever delivery type, payment type or the shared vendor is missing. The shared
     * vendor is read as it stands here; this method does not reload it.
     */
    fun updatePlaceOrderEnabled() {
        val currentVendor = vendor
        if (deliveryType == null || paymentType == null || currentVendor == null) {
            placeOrderEnabledLiveData.setValue(false)
            return
        }
        val userData = AppPreferences.getUserData()
        var mobileNumber: String? = ""
        val userDataMap = userData?.getUserData()
        // With no user data the mobile number stays empty, which disables ordering.
        if (userDataMap != null) mobileNumber = userDataMap["mobile_number"]
        // Ordering needs a verified mobile number and a cart with valid products
        var canPlaceOrder = userData?.isSmsVerificationNeeded != true && !mobileNumber.isNullOrEmpty()
        if (!ShoppingCart.getInstanceNotNull().hasValidProductsCart()) canPlaceOrder = false
        // For a closed vendor with no complete later schedule, no value is posted, so the previous
        // enabled state stays.
        if (!currentVendor.isOpen) {
            // A closed vendor only takes orders scheduled for later
            if (scheduledDate.isNotEmpty() && scheduledTime.isNotEmpty() && scheduleType == "scheduled for later") {
                placeOrderEnabledLiveData.setValue(canPlaceOrder && !agreementChecked)
            }
        } else {
            placeOrderEnabledLiveData.setValue(canPlaceOrder && !agreementChecked)
        }
    }

    /**
     * Clears the last order, increases the unseen-orders counter, reports success with null data,
     * resets the shared checkout state and posts OrderCompletedEvent. A negative stored count is
     * treated as zero, so -3 becomes 1 and 4 becomes 5.
     */
    fun completeOrder() {
        AppPreferences.lastOrder = null
        var ordersNotSeenCount = AppPreferences.getOrdersNotSeenCount()
        if (ordersNotSeenCount < 0) ordersNotSeenCount = 0
        AppPreferences.setOrdersNotSeenCount(++ordersNotSeenCount)
        checkoutLiveData.setValue(Resource.success(null))
        clearCheckoutState()
        EventBus.post(OrderCompletedEvent)
    }

    /**
     * Checks run in order: mobile, then card, then online. Online payments only post
     * OnlinePaymentEvent, and any other type goes through the SMS-or-complete path.
     */
    fun routeByPaymentType(type: PaymentType, response: CheckoutResponse) {
        if (type.isMobilePayment()) {
            placeOrderWithDpMobile()
        } else if (type.isCardPayment()) {
            placeOrderWithDpCard()
        } else if (type.isOnlinePayment()) {
            EventBus.post(OnlinePaymentEvent)
        } else {
            handleCheckoutResponse(response)
        }
    }
    /**
     * Sends the shared payment parameters, which include the order code stored by
     * handleOrderResult. On failure a cancellation toast is shown and the error is posted; if the
     * failure has no error object, null is posted.
     */
    fun placeOrderWithDpMobile() {
        val params = PaymentsViewModel.paymentParams
        viewModelScope.launch {
            paymentsRepository.postDPMobilePayment(params).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    completeOrder()
                } else {
                    val context = JumiaFoodApplication.getAppContext()
                    AppUtils.showToast(context, context.getString(R.string.NEXTGEN_PAYMENT_CANCELED))
                    checkoutLiveData.setValue(result.error?.let { Resource.error(ApiException2((it as? ApiException2)?.statusCode ?: "ApiError", it.message)) })
                }
            }.launchIn(viewModelScope)
        }
    }
    /**
     * Success completes the order only when the data is exactly true; a success with false or null
     * data leaves the checkout state as it is.
     */
    fun placeOrderWithDpCard() {
        viewModelScope.launch {
            paymentsRepository.postDPCardPayment(PaymentsViewModel.paymentParams).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    if (result.data != null && result.data == true) completeOrder()
                } else {
                    val context = JumiaFoodApplication.getAppContext()
                    AppUtils.showToast(context, StringResolver.getInstance().resolve(context, null, context.getString(R.string.NEXTGEN_PAYMENT_CANCELED)))
                    checkoutLiveData.setValue(Resource.error(ApiException2((result.error as? ApiException2)?.statusCode.toString(), result.error?.localizedMessage)))
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Collects the vendor's payment types and the stored payment preferences, then passes them to
     * findDefaultPaymentType.
     */
    fun resolveDefaultPaymentType(): PaymentType? {
        val vendor = fetchVendor()
        val paymentTypes = vendor?.paymentTypes
        return findDefaultPaymentType(
            paymentTypes,
            AppPreferences.isLastPaidWithJpay(),
            AppPreferences.getCurrentJPayId(),
            ApiConfigurationViewModel.getApiConfiguration().isJPayAsDefaultPayment(),
            AppPreferences.getUserData()?.isNewCustomer == true
        )
    }

    /**
     * A JumiaPay-style type is chosen when the user last paid that way, or when it is the
     * configured default and the customer is new. Only types whose typeCode contains "jumia_pay"
     * and that are not agreements qualify. A lastPaidId of 0 takes the first such type, and any
     * other id needs an exact match. The choice is also written to the cart and to the shared
     * paymentType. Any exception is printed, and whatever was selected up to that point is
     * returned.
     */
    fun findDefaultPaymentType(
        paymentTypes: ArrayList<PaymentType>?,
        isLastPaidWithJPay: Boolean,
        lastPaidId: Int,
        isJPayAsDefaultPayment: Boolean,
        isNewCustomer: Boolean
    ): PaymentType? {
        var selected: PaymentType? = null
        if (isLastPaidWithJPay || isJPayAsDefaultPayment && isNewCustomer) {
            try {
                if (!paymentTypes.isNullOrEmpty()) {
                    // Picks the first JumiaPay type when no id was stored, else the one last paid with
                    for (candidate in paymentTypes) {
                        if (candidate.typeCode?.contains("jumia_pay") == true && !candidate.isAgreement) {
                            if (lastPaidId == 0 || candidate.id == lastPaidId) {
                                selected = candidate
                                ShoppingCart.getInstanceNotNull().setSelectedPayment(candidate)
                                paymentType = candidate
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return selected
    }

    /**
     * && binds tighter than ||: an online type returns true, "cod" with isNear true returns true,
     * and "cod" with isNear false returns false.
     */
    fun isBypassPayment(paymentType: PaymentType, isNear: Boolean): Boolean {
        return paymentType.isOnlinePayment() || paymentType.typeCode == "cod" && isNear
    }

    fun hasAgreementPayment(): Boolean {
        val vendor = fetchVendor()
        val paymentTypes = vendor?.paymentTypes
        if (!paymentTypes.isNullOrEmpty()) {
            for (paymentType in paymentTypes) {
                if (paymentType.isAgreement) return true
            }
        }
        return false
    }

    /**
     * Does nothing unless agreementId differs from -1. Otherwise it selects the vendor's first
     * agreement type, and it leaves paymentType unchanged when there is none.
     */
    fun selectAgreementPaymentIfLinked() {
        if (JumiaPayViewModel.agreementId != -1) {
            val paymentTypes = fetchVendor()?.paymentTypes
            if (!paymentTypes.isNullOrEmpty()) {
                for (type in paymentTypes) {
                    if (type.isAgreement) {
                        paymentType = type
                        return
                    }
                }
            }
        }
    }

    fun fetchTmxSessionId() {
        viewModelScope.launch {
            repository.getTmxSessionId().onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    handleTmxSession(result.data)
                }
            }.launchIn(viewModelScope)
        }
    }
    /**
     * The session id is stored only when it and the configured profile domain and org id are all
     * non-empty; preparePlaceOrder later sends it as session_id.
     */
    fun handleTmxSession(id: TMXSessionId?) {
        val apiConfiguration =  ApiConfigurationViewModel.getApiConfiguration()
        if (!id?.sessionId.isNullOrEmpty() && !apiConfiguration.getProfileDomain().isNullOrEmpty() &&
            !apiConfiguration.getOrgId().isNullOrEmpty()
        ) {
            AppPreferences.tmxSessionId = id?.sessionId
        }
    }

    /**
     * Counts only products in the first result of the stored cart response whose status update is
     * not NONE, and returns 0 before any cart response exists.
     */
    fun countUpdatedProducts(): Int {
        val cartResponse = currentCartResponse
        var count = 0
        if (cartResponse != null) {
            for (updatedProduct in cartResponse.results[0].products) {
                if (updatedProduct.getProductStatusUpdate() !== ProductStatusUpdate.NONE) count++
            }
        }
        return count
    }

    /**
     * State shared by every instance and by static callers.
     */
    companion object {
        /**
         * A lateinit field cannot be reset, so once a cart response is stored hasCartResponse
         * stays true; clearCheckoutState does not touch either response.
         */
        lateinit var currentCartResponse: ShoppingCartResponse
        lateinit var currentCheckoutResponse: CheckoutResponse
        private var vendor: Vendor? = null
        private var paymentType: PaymentType? = null
        private var deliveryType: String? = null
        private var scheduleType: String? = null
        private var currentVoucher: String? = null
        /**
         * Read by isCheckoutFlow and isGuestCheckout and written through setPendingFlag.
         */
        private var checkoutLoginStep = false
        private var customerComment: String? = null
        private var smsVerified = false
        private var voucher: Voucher? = null
        private var vendorLoaded = false
        /**
         * clearCheckoutState leaves changeFor, walletBalance, smsVerified, vendorLoaded and
         * checkoutLoginStep unchanged; it only resets the cart's own change-for value.
         */
        private var changeFor = 0.0
        private var scheduledDate = ""
        private var scheduledTime = ""
        private var walletBalance = 0.0

        /**
         * Purchase logging needs a non-null response. Vendor tracking also needs a stored cart
         * response, and purchase tracking needs at least one result. A new customer is marked as
         * no longer new before the first-purchase event is sent.
         */
        fun trackOrderPlaced(response: CheckoutResponse?) {
            val cart = ShoppingCart.getInstance()
            if (response != null) {
                FirebaseEventTracker.getInstance().logPurchase(response)
                if (hasCartResponse()) {
                    VendorCache.trackCheckout(
                        cart, response.orderCode, response.totalValue,
                        AnalyticsEvents.formatLanguage(AppPreferences.getCurrentLanguage()), false
                    )
                    val serviceTax = currentCartResponse.serviceTaxTotal
                    val deliveryFee = currentCartResponse.deliveryFee
                    if (currentCartResponse.results != null && currentCartResponse
                            .results.size > 0
                    ) {
                        if (AppPreferences.getUserData()?.isNewCustomer == true) {
                            AppPreferences.getUserData()?.setNewCustomer(false)
                            AnalyticsEvents.trackFirstPurchase(currentCartResponse.total)
                        }
                        VendorCache.trackPurchase(
                            ShoppingCart.getInstance(),
                            currentCartResponse.results[0],
                            response.orderCode,
                            response.totalValue,
                            response.numberOfOrders,
                            false,
                            serviceTax,
                            deliveryFee
                        )
                    }
                }
            }
        }

        /**
         * Same reload as fetchVendor, for callers that have no instance.
         */
        fun refreshVendor(): Vendor? { vendor = AppPreferences.vendor; return vendor }
        fun resetCartStrings() { scheduledDate = ""; scheduledTime = "" }
        fun flushTracking() { FirebaseEventTracker.getInstance().flush() }
        /**
         * Empties the cart and its stored copy and resets the selections used to build the next
         * order, so the next checkout starts without a payment, delivery or schedule choice.
         */
        fun clearCheckoutState() {
            ShoppingCart.clearProducts()
            CartStorage.saveCart(null)
            paymentType = null
            vendor = null
            currentVoucher = null
            ShoppingCart.getInstanceNotNull().setVoucher(null)
            ShoppingCart.getInstanceNotNull().setChangeFor(-1.0)
            voucher = null
            customerComment = null
            deliveryType = null
            scheduleType = null
            scheduledDate = ""
            scheduledTime = ""
        }
        /**
         * Returns the stored date text unless it is today or tomorrow, in which case the localized
         * word is returned.
         */
        fun getScheduleLabel(context: Context?): String {
            var entry = getScheduledDate()
            if (VendorScheduleHelper.isToday(getScheduledDate())) {
                entry = StringResolver.getInstance()
                    .resolve(context, null, context?.getString(R.string.NEXTGEN_TODAY)) as String
            } else if (VendorScheduleHelper.isTomorrow(getScheduledDate())) {
                entry = StringResolver.getInstance()
                    .resolve(context, null, context?.getString(R.string.NEXTGEN_TOMORROW)) as String
            }
            return entry
        }
        /**
         * True when either the date or the time is set; the order and enablement checks elsewhere
         * need both.
         */
        fun hasSchedule(): Boolean {
            if (scheduledDate.isEmpty() && scheduledTime.isEmpty()) {
                return false
            }
            return true
        }
        fun hasCartResponse(): Boolean { return ::currentCartResponse.isInitialized }
        fun hasCheckoutResponse(): Boolean { return ::currentCheckoutResponse.isInitialized }

        fun getVendor(): Vendor? { return vendor }
        fun getPaymentType(): PaymentType? { return paymentType }
        fun getDeliveryType(): String? { return deliveryType }
        fun getScheduleType(): String? { return scheduleType }
        fun getCustomerComment(): String? { return customerComment }
        fun isSmsVerified(): Boolean { return smsVerified }
        /** Whether the login on screen is checkout's own login step. */
        fun isCheckoutFlow(): Boolean { return checkoutLoginStep }
        /** Checkout's login step in a country that lets customers order as guests. */
        fun isGuestCheckout(): Boolean { return checkoutLoginStep && ApiConfigurationViewModel.getApiConfiguration().isGuestCheckoutEnabled }
        fun getVoucher(): Voucher? { return voucher }
        fun isVendorLoaded(): Boolean { return vendorLoaded }
        fun getChangeFor(): Double { return changeFor }
        fun getScheduledDate(): String { return scheduledDate }
        fun getScheduledTime(): String { return scheduledTime }
        fun getWalletBalance(): Double { return walletBalance }

        fun setVendor(value: Vendor?) { vendor = value }
        fun setPaymentType(value: PaymentType?) { paymentType = value }
        fun setDeliveryType(value: String?) { deliveryType = value }
        fun setScheduleType(value: String?) { scheduleType = value }
        fun setCurrentVoucher(value: String?) { currentVoucher = value }
        fun setPendingFlag(value: Boolean) { checkoutLoginStep = value }
        fun setCustomerComment(value: String?) { customerComment = value }
        fun setSmsVerified(value: Boolean) { smsVerified = value }
        fun setVoucher(value: Voucher?) { voucher = value }
        fun setVendorLoaded(value: Boolean) { vendorLoaded = value }
        fun setChangeFor(value: Double) { changeFor = value }
        fun setScheduledDate(value: String) { scheduledDate = value }
        fun setScheduledTime(value: String) { scheduledTime = value }
        fun setWalletBalance(value: Double) { walletBalance = value }

        /**
         * Both totals return 0.0 until a cart response has been stored.
         */
        fun getPayableAmount(): Double = if (hasCartResponse()) currentCartResponse.payable_amount else 0.0
        fun getTotal(): Double = if (hasCartResponse()) currentCartResponse.total else 0.0
        /**
         * Records whether the chosen type is a jumia_pay type and remembers its id;
         * findDefaultPaymentType reads these on a later checkout. Preferences stay unchanged when
         * no type or type code is set.
         */
        fun updateJumiaPayFlag() {
            val typeCode = getPaymentType()?.typeCode
            if (typeCode != null) {
                if (typeCode.contains("jumia_pay")) {
                    AppPreferences.setLastPaidWithJpay(true)
                    getPaymentType()?.let { AppPreferences.setCurrentJPayId(it.id) }
                } else {
                    AppPreferences.setLastPaidWithJpay(false)
                }
            }
        }

        /**
         * Reloads the vendor from preferences and selects its first agreement type, without the
         * agreementId check that selectAgreementPaymentIfLinked makes.
         */
        fun selectAgreementPayment() {
            val vendor = CheckoutViewModel.refreshVendor()
            val paymentTypes = vendor?.paymentTypes
            if (!paymentTypes.isNullOrEmpty()) {
                for (paymentType in paymentTypes) {
                    if (paymentType.isAgreement) {
                        CheckoutViewModel.setPaymentType(paymentType)
                        break
                    }
                }
            }
        }

        /**
         * Writes only to preferences; the shared vendor field changes at the next fetchVendor or
         * refreshVendor.
         */
        fun saveVendor(vendor: Vendor?) {
            AppPreferences.vendor = vendor
        }
    }
}
