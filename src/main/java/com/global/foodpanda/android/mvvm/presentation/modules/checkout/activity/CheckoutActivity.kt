/*
 * Leaves at once if the vendor or a valid basket is missing. Otherwise it fills in any unset
 * delivery, schedule and payment choice in CheckoutViewModel's class-level state and prices the
 * basket. A step dialog or the address book changes those choices. An event-bus event or activity
 * result ends the step, and the summary then rebinds and prices again. Cart and order results
 * arrive as Resource values on LiveData. Once the order completes, the status fragment replaces
 * the summary and no further step opens.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.activities.AddressBookActivity
import com.global.foodpanda.android.activities.AvailableVouchersActivity
import com.global.foodpanda.android.activities.CardPaymentActivity
import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.PushVoucher
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse
import com.global.foodpanda.android.data.models.checkout.Voucher
import com.global.foodpanda.android.fragments.checkout.orderStatus.OrderStatusHolderFragment
import com.global.foodpanda.android.mvvm.data.models.CheckoutFlow
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.JumiaPayViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.PaymentsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.disposables.CompositeDisposable
import unnamed.AccountStatusEvent
import unnamed.AccountStatusHolder
import unnamed.ApiException2
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.CheckoutCompletedEvent
import unnamed.CheckoutDialogFragment
import unnamed.CheckoutItemAdapter
import unnamed.CloseEvent
import unnamed.DeliveryMethodsFragmentArgs
import unnamed.EmptyMarker
import unnamed.EventBus
import unnamed.OnlinePaymentEvent
import unnamed.OrderCompletedEvent
import unnamed.RemoteConfigWrapper
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.ScreenType
import unnamed.StringResolver
import unnamed.UpdateRequestedChangeDialog
import javax.inject.Inject

/**
 * The order summary: where and when the order goes (delivery or pickup, now or later), how it is
 * paid, the voucher, the basket's lines and totals as the server prices them (orders/calculate),
 * and placing the order (orders). Each step opens in a [CheckoutDialogFragment] on
 * checkout_navigation_graph, but the address step, which is the address book; a placed order's
 * status is then shown here.
 */
@AndroidEntryPoint
class CheckoutActivity : Hilt_CheckoutActivity() {

    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    /**
     * ViewModelLazy creates each view model on first access from its own set of store, factory and
     * extras providers; the four view models use four separate sets.
     */
    private val checkoutViewModel: CheckoutViewModel by ViewModelLazy(
        CheckoutViewModel::class, StoreProvider(this), FactoryProvider(this), ExtrasOrDefault(null, this)
    )
    private val jumiaPayViewModel: JumiaPayViewModel by ViewModelLazy(
        JumiaPayViewModel::class, StoreProviderSecond(this), FactoryProviderSecond(this), ExtrasOrDefaultSecond(null, this)
    )
    private val paymentsViewModel: PaymentsViewModel by ViewModelLazy(
        PaymentsViewModel::class, StoreProviderThird(this), FactoryProviderThird(this), ExtrasOrDefaultThird(null, this)
    )
    private val apiConfigurationViewModel: ApiConfigurationViewModel by ViewModelLazy(
        ApiConfigurationViewModel::class, StoreProviderFourth(this), FactoryProviderFourth(this), ExtrasOrDefaultFourth(null, this)
    )

    /**
     * Holds the event-bus subscriptions made in listenToEvents until onDestroy clears them.
     */
    private val disposables = CompositeDisposable()
    private lateinit var itemsAdapter: CheckoutItemAdapter

    private lateinit var deliveryLabel: TextView
    private lateinit var scheduleLabel: TextView
    private lateinit var addressLayout: View
    private lateinit var addressView: TextView
    private lateinit var signInView: TextView
    private lateinit var phoneView: TextView
    private lateinit var paymentView: TextView
    private lateinit var voucherCodeView: EditText
    private lateinit var voucherButton: Button
    private lateinit var voucherListView: TextView
    private lateinit var voucherProgress: ProgressBar
    private lateinit var voucherMessageView: TextView
    private lateinit var commentView: EditText
    private lateinit var subtotalView: TextView
    private lateinit var deliveryFeeView: TextView
    private lateinit var voucherTotalView: TextView
    private lateinit var totalView: TextView
    private lateinit var placeOrderButton: Button

    /** The step shown in the checkout dialog, if one is open. */
    private var openStep: ScreenType? = null
    /**
     * Set by showOrderStatus. From then on, openStep does nothing and back closes the activity.
     */
    private var orderPlaced = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        setToolbarTitleRes(R.string.NEXTGEN_CHECKOUT)
        bindViews()

        val vendor = checkoutViewModel.fetchVendor()
        val cart = ShoppingCart.getInstanceNotNull()
        // Without a vendor or a basket with valid products there is nothing to check out. The
        // return stops the rest of onCreate from binding to missing data.
        if (vendor == null || !cart.hasValidProductsCart()) {
            AppUtils.showToastResId(this, R.string.NEXTGEN_YOU_HAVE_TO_ORDER_SOMETHING_FIRST)
            finish()
            return
        }
        if (CheckoutViewModel.getDeliveryType().isNullOrEmpty()) {
            // Delivery is chosen unless only pickup is offered. Delivery off with pickup on gives
            // pickup, while both off still gives delivery.
            CheckoutViewModel.setDeliveryType(if (vendor.isDeliveryEnabled || !vendor.isPickupEnabled) "delivery" else "pickup")
        }
        // Defaults are set only when nothing is chosen yet, so choices kept in CheckoutViewModel's
        // class-level state from an earlier visit stay.
        if (CheckoutViewModel.getScheduleType().isNullOrEmpty()) {
            CheckoutViewModel.setScheduleType("asap")
        }
        if (CheckoutViewModel.getPaymentType() == null) {
            checkoutViewModel.resolveDefaultPaymentType()
        }
        // Wallet balance and agreements load only for a signed-in account, and agreements only
        // when hasAgreementPayment is true.
        if (AppPreferences.isAccountSet) {
            jumiaPayViewModel.loadWalletBalance()
            if (checkoutViewModel.hasAgreementPayment()) jumiaPayViewModel.getAgreements()
        }
        val configuration = ApiConfigurationViewModel.getApiConfiguration()
        // The session id is fetched only when the API configuration has both an org id and a
        // profile domain.
        if (!configuration.getOrgId().isNullOrEmpty() && !configuration.getProfileDomain().isNullOrEmpty()) {
            checkoutViewModel.fetchTmxSessionId()
        }

        // Observers and listeners are attached and the defaults shown before the first pricing
        // request is sent.
        observeViewModels()
        listenToEvents()
        bindSelections()
        checkoutViewModel.refreshCart()
    }

    private fun bindViews() {
        deliveryLabel = findViewById(R.id.deliveryLabel)
        scheduleLabel = findViewById(R.id.scheduleLaterLabel)
        addressLayout = findViewById(R.id.address_layout)
        addressView = findViewById(R.id.tv_address)
        signInView = findViewById(R.id.signInCheckout)
        phoneView = findViewById(R.id.tvPhoneNumber)
        paymentView = findViewById(R.id.tv_payment)
        voucherCodeView = findViewById(R.id.editTextVoucherCode)
        voucherButton = findViewById(R.id.buttonVouchers)
        voucherListView = findViewById(R.id.voucherView)
        voucherProgress = findViewById(R.id.progressBarVoucher)
        voucherMessageView = findViewById(R.id.voucherMessage)
        commentView = findViewById(R.id.editTextComment)
        subtotalView = findViewById(R.id.tvSubTotalValue)
        deliveryFeeView = findViewById(R.id.tvDeliveryFeeValue)
        voucherTotalView = findViewById(R.id.tvVoucherValue)
        totalView = findViewById(R.id.totalLine)
        placeOrderButton = findViewById(R.id.placeOrderButton)

        // The adapter reports the tapped row's position, which onItemClicked uses as an index into
        // the cart's products.
        itemsAdapter = CheckoutItemAdapter(this, Observer { position -> onItemClicked(position) })
        val itemsList = findViewById<RecyclerView>(R.id.checkoutItemsList)
        itemsList.layoutManager = LinearLayoutManager(this)
        itemsList.adapter = itemsAdapter

        findViewById<View>(R.id.editDeliveryType).setOnClickListener { openStep(ScreenType.SCREEN_DELIVERY_METHODS) }
        findViewById<View>(R.id.tvEditPayment).setOnClickListener { openStep(ScreenType.SCREEN_PAYMENT) }
        addressLayout.setOnClickListener { openStep(ScreenType.SCREEN_ADDRESS) }
        signInView.setOnClickListener { openStep(ScreenType.SCREEN_LOGIN) }
        phoneView.setOnClickListener { openStep(ScreenType.SCREEN_PHONE_NUMBER) }
        voucherButton.setOnClickListener { applyVoucher(voucherCodeView.text.toString().trim()) }
        voucherListView.setOnClickListener { openAvailableVouchers() }
        // The voucher list link shows only when the API configuration enables it.
        voucherListView.visibility =
            if (ApiConfigurationViewModel.getApiConfiguration().isVouchersListEnabled) View.VISIBLE else View.GONE
        placeOrderButton.setOnClickListener { placeOrder() }
    }

    private fun observeViewModels() {
        checkoutViewModel.getCartLiveData().observe(this) { onCartResult(it) }
        checkoutViewModel.getCheckoutLiveData().observe(this) { onOrderResult(it) }
        // A null value counts as disabled.
        checkoutViewModel.getPlaceOrderEnabledLiveData().observe(this) { placeOrderButton.isEnabled = it == true }
        checkoutViewModel.getSmsVerificationLiveData().observe(this) {
            if (it?.status == ResultStatus.SUCCESS) openStep(ScreenType.SCREEN_PHONE_NUMBER)
        }
        // A new wallet result rebinds the summary's choices.
        jumiaPayViewModel.walletResult.observe(this) { bindSelections() }
        jumiaPayViewModel.agreementResult.observe(this) {
            // An agreement payment is picked only while no payment type is set, so a choice
            // already made is kept.
            if (it.status == ResultStatus.SUCCESS && CheckoutViewModel.getPaymentType() == null) {
                checkoutViewModel.selectAgreementPaymentIfLinked()
                bindSelections()
            }
        }
    }

    private fun listenToEvents() {
        // A step is done: its dialog closes and the summary shows (and prices) what it chose.
        disposables.add(EventBus.listen(CheckoutCompletedEvent::class.java).subscribe { onStepDone() })
        // A CloseEvent ends the open step just as completion does.
        disposables.add(EventBus.listen(CloseEvent::class.java).subscribe { onStepDone() })
        // The sign-in step's login is done (LoginFragment posts OBSERVABLE).
        disposables.add(EventBus.listen(AccountStatusEvent::class.java).subscribe {
            // Other account statuses are ignored.
            if (it.statusHolder.accountStatus == AccountStatusHolder.AccountStatus.OBSERVABLE) onStepDone()
        })
        disposables.add(EventBus.listen(OnlinePaymentEvent::class.java).subscribe { openPaymentPage() })
        disposables.add(EventBus.listen(OrderCompletedEvent::class.java).subscribe { showOrderStatus() })
    }

    private fun openStep(step: ScreenType) {
        // No step opens after the order is placed or while a checkout dialog, found by its tag, is
        // showing, so repeated taps do not stack dialogs.
        if (orderPlaced || supportFragmentManager.findFragmentByTag(CheckoutDialogFragment::class.java.simpleName) != null) return
        if (step == ScreenType.SCREEN_ADDRESS) {
            // The address step is the address book in its checkout flow, which hands the chosen
            // address back as this activity's result.
            val intent = Intent(this, AddressBookActivity::class.java)
            intent.putExtra("address_flow", CheckoutFlow)
            // openStep stays null for the address step, so the bus events do not act on it;
            // onActivityResult handles its result.
            startActivityForResult(intent, REQUEST_ADDRESS)
            return
        }
        // Remembered so that onStepDone knows which step finished; onStepDone ignores events while
        // this is null.
        openStep = step
        if (step == ScreenType.SCREEN_LOGIN) CheckoutViewModel.setPendingFlag(true)
        val dialog = CheckoutDialogFragment(step)
        if (step == ScreenType.SCREEN_DELIVERY_METHODS) {
            // The delivery step gets the current choices. A null type or schedule is passed as an
            // empty string, while date and time are passed as they are.
            dialog.arguments = DeliveryMethodsFragmentArgs(
                CheckoutViewModel.getDeliveryType() ?: "",
                CheckoutViewModel.getScheduleType() ?: "",
                CheckoutViewModel.getScheduledDate(),
                CheckoutViewModel.getScheduledTime()
            ).toBundle()
        }
        showDialogFragment(dialog, CheckoutDialogFragment::class.java.simpleName)
    }

    private fun onStepDone() {
        // openStep is cleared before anything else, so a second event for the same step, such as a
        // CloseEvent after a CheckoutCompletedEvent, does nothing.
        val step = openStep ?: return
        openStep = null
        EventBus.post(EmptyMarker())
        // When the phone step ends while the current order response still asks for SMS
        // verification, the order is completed instead of priced again.
        if (step == ScreenType.SCREEN_PHONE_NUMBER && CheckoutViewModel.hasCheckoutResponse()
            && CheckoutViewModel.currentCheckoutResponse.isSmsVerificationNeeded
        ) {
            // The order was placed and waited for the phone check, which is now done.
            checkoutViewModel.completeOrder()
            return
        }
        bindSelections()
        checkoutViewModel.refreshCart()
    }

    /** Shows the current delivery, address, account and payment choices. */
    private fun bindSelections() {
        // Compared without case; a null type counts as not pickup.
        val pickup = "pickup".equals(CheckoutViewModel.getDeliveryType(), true)
        deliveryLabel.text = StringResolver.translate(this, if (pickup) R.string.NEXTGEN_CHECKOUT_PICK_UP else R.string.NEXTGEN_DELIVERY_LABEL)
        // The scheduled label needs the exact type "scheduled for later" and a stored schedule;
        // otherwise ASAP is shown.
        scheduleLabel.text = if ("scheduled for later" == CheckoutViewModel.getScheduleType() && CheckoutViewModel.hasSchedule()) {
            CheckoutViewModel.getScheduleLabel(this) + " " + CheckoutViewModel.getScheduledTime()
        } else {
            StringResolver.translate(this, R.string.NEXTGEN_ASAP)
        }

        val address = LocationFlowViewModel.getCurrentAddress()
        // Pickup orders hide the address row.
        addressLayout.visibility = if (pickup) View.GONE else View.VISIBLE
        addressView.text = address?.addressLine ?: StringResolver.translate(this, R.string.NEXTGEN_SELECT_DELIVERY_ADDRESS)

        val loggedIn = AppPreferences.isAccountSet
        signInView.visibility = if (loggedIn) View.GONE else View.VISIBLE
        val mobile = AppPreferences.getUserData()?.getUserData()?.get("mobile_number")
        phoneView.visibility = if (loggedIn) View.VISIBLE else View.GONE
        // The stored number is shown only when it exists and the account's data does not ask for
        // SMS verification; otherwise the verify prompt is shown.
        phoneView.text = if (mobile.isNullOrEmpty() || AppPreferences.getUserData()?.isSmsVerificationNeeded == true) {
            StringResolver.translate(this, R.string.NEXTGEN_CHECKOUT_VERIFY_PHONE_NUMBER)
        } else {
            mobile
        }

        val payment = CheckoutViewModel.getPaymentType()
        paymentView.text = payment?.name ?: StringResolver.translate(this, R.string.NEXTGEN_CHECKOUT_CHOOSE_PAYMENT_METHOD)
    }

    private fun onCartResult(result: Resource<ShoppingCartResponse>?) {
        if (result == null) return
        when (result.status) {
            ResultStatus.LOADING -> showLoading(1)
            ResultStatus.SUCCESS -> {
                dismissLoadingFragment()
                voucherProgress.visibility = View.GONE
                result.data?.let { bindCart(it) }
                // Each successful pricing goes on to validateAndPlaceOrder, whether the refresh
                // came from start-up, a step or a voucher.
                checkoutViewModel.validateAndPlaceOrder()
            }
            else -> {
                dismissLoadingFragment()
                voucherProgress.visibility = View.GONE
                val error = result.error as? ApiException2
                when {
                    // An empty basket ends checkout.
                    error?.statusCode == "EmptyBasket" -> {
                        AppUtils.showToastResId(this, R.string.NEXTGEN_CHECKOUT_EMPTY_CART)
                        finish()
                    }
                    error?.statusCode?.startsWith(Voucher.VOUCHER_ERROR_PREFIX) == true -> {
                        // The server refused the voucher: it is dropped and the basket priced without it.
                        voucherMessageView.visibility = View.VISIBLE
                        voucherMessageView.text = error.message
                        // The code is cleared before pricing again, so the retry sends no voucher.
                        CheckoutViewModel.setCurrentVoucher(null)
                        checkoutViewModel.refreshCart()
                    }
                    else -> {
                        // Any other failure disables the button until a later result enables it
                        // again.
                        AppUtils.showToast(this, result.error?.message)
                        placeOrderButton.isEnabled = false
                    }
                }
            }
        }
    }

    private fun bindCart(response: ShoppingCartResponse) {
        // Only the first result's products are listed; an empty result list leaves the adapter as
        // it was.
        if (response.results.isNotEmpty()) itemsAdapter.setItems(response.results[0].products)
        subtotalView.text = AppUtils.formatCurrency(response.subtotal)
        // The fee is shown net of its discount: a 5.00 fee with a 2.00 discount shows 3.00.
        deliveryFeeView.text = AppUtils.formatCurrency(response.deliveryFee - response.deliveryFeeDiscount)
        totalView.text = AppUtils.formatCurrency(response.total)

        // The voucher the server accepted is kept on the basket, so that the order carries it.
        val voucher = response.vouchers.firstOrNull()
        ShoppingCart.getInstanceNotNull().setVoucher(voucher)
        // The cart and the view model get the same voucher, or null when the server returned none,
        // which clears an earlier one.
        CheckoutViewModel.setVoucher(voucher)
        val voucherRow = findViewById<View>(R.id.voucherLayout)
        if (voucher != null) {
            voucherRow.visibility = View.VISIBLE
            // The voucher total is shown as a deduction, with a leading minus.
            voucherTotalView.text = "-" + AppUtils.formatCurrency(response.voucherTotal)
            voucherMessageView.visibility = View.VISIBLE
            voucherMessageView.text = voucher.code
        } else {
            voucherRow.visibility = View.GONE
        }
    }

    private fun onItemClicked(position: Int) {
        // No dialog is shown when buildProductParams returns null; a cart with no product list is
        // passed as an empty list.
        checkoutViewModel.buildProductParams(position, ShoppingCart.getInstanceNotNull().shoppingCartProducts ?: ArrayList())
            ?.show(supportFragmentManager, "product_options")
    }

    private fun applyVoucher(code: String) {
        // The code arrives trimmed, and an empty one is ignored.
        if (code.isEmpty()) return
        voucherMessageView.visibility = View.GONE
        voucherProgress.visibility = View.VISIBLE
        // The code goes out with the next pricing; onCartResult shows whether it was accepted.
        CheckoutViewModel.setCurrentVoucher(code)
        checkoutViewModel.refreshCart()
    }

    private fun openAvailableVouchers() {
        val intent = Intent(this, AvailableVouchersActivity::class.java)
        val current = CheckoutViewModel.getVoucher()
        // The current voucher is passed as a PushVoucher with its code in both code fields, or as
        // null when none is applied.
        intent.putExtra(
            "SELECTED_VOUCHER",
            current?.let { PushVoucher(AppPreferences.selectedCountryCode, it.code, it.code, 0, null) }
        )
        // 0 is passed when no vendor is set.
        intent.putExtra("VENDOR_ID", CheckoutViewModel.getVendor()?.id ?: 0)
        startActivityForResult(intent, REQUEST_VOUCHER)
    }

    private fun placeOrder() {
        // Requirements are checked in order: sign-in, then an address for delivery, then a
        // payment. The first one missing opens its step instead of placing the order, so a
        // signed-in delivery order whose address id is 0 opens the address book.
        when {
            !AppPreferences.isAccountSet -> openStep(ScreenType.SCREEN_LOGIN)
            // An order is delivered to an address of the customer's book.
            "delivery".equals(CheckoutViewModel.getDeliveryType(), true)
                    && (LocationFlowViewModel.getCurrentAddress()?.id ?: 0) == 0 -> openStep(ScreenType.SCREEN_ADDRESS)
            CheckoutViewModel.getPaymentType() == null -> openStep(ScreenType.SCREEN_PAYMENT)
            else -> {
                val comment = commentView.text.toString().trim()
                // A blank comment is stored as null.
                CheckoutViewModel.setCustomerComment(comment.ifEmpty { null })
                val cart = ShoppingCart.getInstanceNotNull()
                // The cart gets the chosen payment and delivery type before preparePlaceOrder is
                // called.
                cart.setSelectedPayment(CheckoutViewModel.getPaymentType())
                cart.setDeliveryType(CheckoutViewModel.getDeliveryType())
                checkoutViewModel.preparePlaceOrder()
            }
        }
    }

    private fun onOrderResult(result: Resource<CheckoutResponse>?) {
        if (result == null) return
        when (result.status) {
            ResultStatus.LOADING -> showLoading(1)
            ResultStatus.SUCCESS -> dismissLoadingFragment()
            else -> {
                dismissLoadingFragment()
                val error = result.error as? ApiException2
                if (error?.statusCode == "ApiChangeForTooLowException") {
                    // The change asked for is less than the amount to pay.
                    val cart = ShoppingCart.getInstanceNotNull()
                    // The dialog starts from the cart's current changeFor, and
                    // SetChangeForCallback carries the cart for the new amount.
                    UpdateRequestedChangeDialog(cart.changeFor, SetChangeForCallback(cart))
                        .show(supportFragmentManager, UpdateRequestedChangeDialog::class.java.simpleName)
                } else {
                    AppUtils.showToast(this, result.error?.message)
                    // Other order failures price the basket again so that the summary matches the
                    // server.
                    checkoutViewModel.refreshCart()
                }
            }
        }
    }

    /** A hosted or online payment: the provider's page opens, and the order completes when it is paid. */
    private fun openPaymentPage() {
        val response = CheckoutViewModel.currentCheckoutResponse
        val hosted = response.hostedData
        val intent = Intent(this, CardPaymentActivity::class.java)
        intent.putExtra("cost", response.totalValue)
        // A hosted payment's url and method take precedence; otherwise the response's external url
        // is used with GET.
        intent.putExtra("external_url", hosted?.url ?: response.externalPaymentUrl)
        intent.putExtra("payment_method", hosted?.method ?: "GET")
        // Hosted params become a query string with each key and value URI-encoded and joined with
        // '&', so {a: "x y"} gives a=x%20y. With no params the extra is an empty string.
        intent.putExtra("payment_params", hosted?.params?.entries?.joinToString("&") { Uri.encode(it.key) + "=" + Uri.encode(it.value) } ?: "")
        if (response.whitelistedDomains != null) intent.putStringArrayListExtra("white_listed_domains", response.whitelistedDomains)
        startActivityForResult(intent, REQUEST_PAYMENT)
    }

    private fun showOrderStatus() {
        // Nothing happens without a checkout response, since the status screen is built from it.
        if (!CheckoutViewModel.hasCheckoutResponse()) return
        orderPlaced = true
        val fragment = OrderStatusHolderFragment()
        fragment.arguments = Bundle().apply {
            putParcelable("checkout_response", CheckoutViewModel.currentCheckoutResponse)
            putBoolean("isReorderAvailable", false)
        }
        // The summary is hidden and the status fragment replaces whatever is in
        // orderStatusContainer. commitAllowingStateLoss lets this run even after the activity's
        // state has been saved.
        findViewById<View>(R.id.checkoutContent).visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.orderStatusContainer, fragment, OrderStatusHolderFragment::class.java.simpleName)
            .commitAllowingStateLoss()
        // RESULT_OK tells the calling screen that an order was placed.
        setResult(Activity.RESULT_OK)
    }

    /** Called by the order status screen shown after the order was placed. */
    fun onOrderStatusFragmentCreated() {
        setToolbarTitleRes(R.string.NEXTGEN_YOUR_ORDER)
    }

    /** Called by the active order screen, which brings its own header. */
    fun onActiveOrderOpened() {
        hideToolbar()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picked voucher is put in the code field and applied just as a typed code is.
        if (requestCode == REQUEST_VOUCHER && resultCode == Activity.RESULT_OK) {
            val voucher = data?.getParcelableExtra<PushVoucher>("CLICKED_VOUCHER_CODE")
            if (voucher != null) {
                voucherCodeView.setText(voucher.code)
                applyVoucher(voucher.code)
            }
        } else if (requestCode == REQUEST_ADDRESS) {
            // A cancelled address book leaves the summary unchanged.
            if (resultCode == Activity.RESULT_OK) {
                bindSelections()
                checkoutViewModel.refreshCart()
            }
        } else if (requestCode == REQUEST_PAYMENT) {
            // Only a successful payment page completes the order; any other result shows the
            // payment-canceled toast.
            if (resultCode == Activity.RESULT_OK) {
                checkoutViewModel.completeOrder()
            } else {
                AppUtils.showToastResId(this, R.string.NEXTGEN_PAYMENT_CANCELED)
            }
        }
    }

    override fun onBackPressed() {
        // Once the order is placed, back closes the activity instead of going back within it.
        if (orderPlaced) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the subscriptions stops event-bus callbacks from reaching a destroyed activity.
        disposables.clear()
    }

    companion object {
        /**
         * Distinct request codes that onActivityResult uses to tell the voucher list, the payment
         * page and the address book apart.
         */
        const val REQUEST_VOUCHER = 11
        const val REQUEST_PAYMENT = 12
        const val REQUEST_ADDRESS = 13
    }
}
