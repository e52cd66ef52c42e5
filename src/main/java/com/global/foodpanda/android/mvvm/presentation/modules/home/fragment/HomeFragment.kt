/*
 * Inflates the home layout, attaches one lazily built adapter to a RecyclerView and fills its
 * sections from view-model LiveData. Each section observer pushes the received list on success and
 * an empty value on any other status. Refreshes start from onResume and from RefreshHomeEvent on
 * the event bus, and both go through refreshHome. refreshHome can reset the adapter, reload the
 * view models and start a last-order rating check that may end in a bottom sheet. Event-bus
 * subscriptions are kept in a CompositeDisposable that is cleared in onDestroyView. Dish taps open
 * an options or add-to-cart dialog, and cart updates open the current vendor's screen when the
 * cart holds products.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.HomeViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.AddToCartDialog
import unnamed.AddressHelper
import unnamed.AddressHolder
import unnamed.AppPreferences
import unnamed.CartUpdateListener
import unnamed.DialogGate
import unnamed.AnalyticsConstants
import unnamed.AnalyticsEvents2
import unnamed.enableEdgeToEdge
import unnamed.goToRestaurant
import unnamed.canHandleIntent
import io.reactivex.disposables.CompositeDisposable
import unnamed.FirebaseEventTracker
import unnamed.HomeAdapter
import unnamed.HomeBypass
import unnamed.LocationFlowEvent
import unnamed.LocationTracker
import unnamed.NegativeRatingActionEvent
import unnamed.OptionalUpdateDialog
import unnamed.PositiveRatingActionEvent
import unnamed.ProductOptionsDialog
import unnamed.RatingBottomSheet
import unnamed.RefreshHomeEvent
import unnamed.RefreshState
import unnamed.RemoteConfigWrapper
import unnamed.ResultStatus
import unnamed.EventBus
import unnamed.ScrollStateHolder
import unnamed.ShowState
import unnamed.SliderUpdatedEvent
import unnamed.ToolbarEvent

/**
 * HomeFragment displays the main home screen with various sections
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment(), CartUpdateListener {

    /**
     * Built in onViewCreated from the saved bundle and written back in onSaveInstanceState. The
     * adapter reads it only once, when the lazy adapter is first created.
     */
    private var savedState: ScrollStateHolder? = null
    /**
     * Assigned in onViewCreated before initView runs. Any access before that throws
     * UninitializedPropertyAccessException, so the bus callbacks that use it are only subscribed
     * afterwards.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * The same tag is used to find an options dialog that is already showing, so repeated taps do
     * not stack a second picker.
     */
    private val pickerTag = "picker_tag"
    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    /**
     * Each of these is scoped to this fragment. Calls such as
     * ApiConfigurationViewModel.getLastOrder() go through the class itself, not through these
     * instances.
     */
    private val globalPrimeViewModel: GlobalPrimeViewModel by viewModels()
    private val apiConfigViewModel: ApiConfigurationViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private val orderStatusViewModel: OrderStatusViewModel by viewModels()
    /**
     * Holds the two event-bus subscriptions. clear() disposes them but leaves the container
     * usable, so the next onViewCreated can add new ones.
     */
    private val disposables = CompositeDisposable()
    /**
     * Created on first access, which needs an attached activity and the injected remoteConfig.
     * savedState and the ads flag are captured at that moment, and the same adapter instance is
     * then reused when the view is recreated.
     */
    private val homeAdapter by lazy {
        HomeAdapter(
            requireActivity(),
            ::onSearchTextFieldClick,
            ::onCartUpdated,
            ::onPopularDishesClick,
            savedState, remoteConfig.isGamAdsEnabled
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This must be set before initView, because the observers and the scroll calls all use
        // recyclerView.
        recyclerView = view.findViewById(R.id.homeRecyclerView)
        // This is assigned before the first possible access to homeAdapter below. The lazy adapter
        // therefore receives this holder and not null.
        savedState = ScrollStateHolder(savedInstanceState)
        // When state is being restored and the adapter has no items, its items are reset. This
        // access is also where the adapter gets created on that path.
        if (savedInstanceState != null && homeAdapter.getItemCount() == 0) {
            homeAdapter.resetItems()
        }
        if (LocationTracker.hasPendingRequest()) {
            LocationTracker.resumePendingRequest()
        }
        // The view-model flag is set before the event is posted. The address prompt is then posted
        // once for as long as this view model lives, for example across view recreation.
        if (LocationFlowViewModel.needsAddressSelection() && !homeViewModel.isAddressBottomSheetDisplayed()) {
            homeViewModel.setAddressBottomSheetDisplayed(true)
            EventBus.post(LocationFlowEvent())
        }
        showOptionalDialog()
        initView()
    }

    /**
     * No check is made for an existing dialog with this tag, so whether the dialog appears more
     * than once is left to DialogGate.
     */
    fun showOptionalDialog() {
        if (DialogGate.shouldShowOptionalUpdate()) {
            val optionalDialog = OptionalUpdateDialog()
            val tag = OptionalUpdateDialog::class.java.simpleName
            optionalDialog.show(childFragmentManager, tag)
        }
    }

    /**
     * The adapter is attached first, then the observers are registered, then the pending
     * show-state event is posted.
     */
    fun initView() {
        attachAdapter()
        observeViewModels()
        handleFirstLaunch()
    }

    /**
     * The pending flag is cleared right after posting. Later view creations therefore do not post
     * ShowState again.
     */
    fun handleFirstLaunch() {
        if (RefreshState.isShowStatePending()) {
            EventBus.post(ShowState(true))
            RefreshState.setShowStatePending(false)
        }
    }

    /**
     * The LiveData observers are bound to viewLifecycleOwner, so they are dropped with the view
     * and registered again on the next onViewCreated.
     */
    fun observeViewModels() {
        observeServices()
        observeApiConfig()
        observePrimeInfo()
        observePopularDishes()
        observeCustomVendors()
        observeDeliveryLessVendors()
        observeRecommendedProducts()
        observeNewVendors()
        observeRecommendedVendors()
        observeFavoriteVendors()
        observePromotedVendors()
        observeOrders()
        observeOrderEvents()
        observeSliderUpdates()
    }

    fun observeSliderUpdates() {
        val disposable = EventBus.listen(SliderUpdatedEvent::class.java)
            .subscribe {
                // Only the row currently bound at adapter position 6 is refreshed. If that row is
                // not laid out, findViewHolderForAdapterPosition returns null and the event has no
                // effect.
                recyclerView.findViewHolderForAdapterPosition(6)?.itemView
                    ?.findViewById<RecyclerView>(R.id.slider_recycler)?.adapter?.notifyDataSetChanged()
            }
        disposables.add(disposable)
    }

    fun observeOrderEvents() {
        val disposable = EventBus.listen(RefreshHomeEvent::class.java)
            .subscribe {
                // The flag is set before refreshHome so that its full-refresh branch runs even
                // when the view model already holds data.
                RefreshState.setRefreshRequested(true)
                refreshHome()
                updateToolbarAddress()
            }
        disposables.add(disposable)
    }

    /**
     * A full reload runs when the view model holds no LiveData values or a refresh was requested.
     * The flag is cleared first, so each request is used up once. Services reload on every call.
     * For example, an onResume with data present and no request only calls loadServices.
     */
    private fun refreshHome(){
        if (!homeViewModel.hasAnyLiveData() || RefreshState.isRefreshRequested()) {
            RefreshState.setRefreshRequested(false)
            refreshAdapterAndScrollTop()
            homeViewModel.refreshAll()
            apiConfigViewModel.changeCountry(AppPreferences.currentCountry, remoteConfig)
            AnalyticsEvents2.setPushTag("Home")
            // The rating check is skipped while a sheet is already attached under its tag.
            if (isRatingSheetAbsent())
                checkLastOrderRating()
        }
        homeViewModel.loadServices()
    }

    /**
     * Called from onResume, so each resume logs one homepage screen view.
     */
    fun logHomeScreenView(){
        FirebaseEventTracker.getInstance().logScreenView(
            requireActivity(),
            AnalyticsConstants.homepage
        )
    }

    /**
     * This uses the same tag that showRatingSheet shows the sheet under.
     */
    fun isRatingSheetAbsent(): Boolean {
        return childFragmentManager.findFragmentByTag(RatingBottomSheet::class.java.simpleName) == null
    }

    fun checkLastOrderRating() {
        // The status is requested only for the countries' statuses "rating", "no_status" and
        // "not_rated". With no last order, no order code or any other status, nothing is loaded,
        // but the observer below is still registered.
        val lastOrder = ApiConfigurationViewModel.getLastOrder()
        lastOrder?.orderCode?.let { orderCode ->
            when (ApiConfigurationViewModel.getCountryStatus(orderCode)) {
                "rating", "no_status", "not_rated" -> orderStatusViewModel.loadOrderStatus(orderCode)
            }
        }
        // The sheet opens only for a successful result whose status is ORDER_DELIVERED and which is
        // reviewable. A null result body does nothing.
        orderStatusViewModel.statusResult.removeObservers(viewLifecycleOwner)
        // LiveData hands its latest stored value to a new active observer, so a result that
        // arrived before this line is still delivered here.
        orderStatusViewModel.statusResult.observe(viewLifecycleOwner) { result ->
            if (result.status != ResultStatus.SUCCESS) {
                return@observe
            }
            result.data?.let { response ->
                if (response.currentStatus?.orderStatusCode == OrderStatusDisplay.ORDER_DELIVERED && response.isReviewable) {
                    showRatingSheet(response)
                }
            }
        }
    }

    /**
     * Nothing is shown when there is no last order. Otherwise the flags are stored before the
     * sheet opens. The rider counts as reviewable only for non-pickup orders, so isPickup = true
     * stores false.
     */
    private fun showRatingSheet(response: OrderStatusDetailsResponse) {
        val lastOrder = ApiConfigurationViewModel.getLastOrder() ?: return
        AppPreferences.setVendorReviewable(response.isReviewable)
        AppPreferences.setRiderReviewable(!response.isPickup)
        val ratingBottomSheetListener = object : RatingBottomSheet.RatingBottomSheetListener {
            // This lastOrder parameter shadows the outer one, so the order code saved here comes
            // from the sheet's callback argument.
            override fun onSkipRating(lastOrder: LastOrder) {
                val ratingState = AppPreferences.getOrderRating(lastOrder.orderCode, "wont_rate")
                // An order that was already rated keeps its state
                if (ratingState != null && ratingState != "rated") {
                    AppPreferences.saveOrderRatingStatus(lastOrder.orderCode, "wont_rate")
                }
            }

            // Only an event is posted here, and handling is left to event-bus subscribers. The
            // negative action below works the same way.
            override fun onPositiveAction() {
                EventBus.post(PositiveRatingActionEvent())
            }

            override fun onNegativeAction() {
                EventBus.post(NegativeRatingActionEvent())
            }
        }
        val ratingBottomSheet = RatingBottomSheet.getInstance(
            lastOrder,
            AnalyticsConstants.orderStatusRating,
            ratingBottomSheetListener
        )
        // The tag matches the lookup in isRatingSheetAbsent, which keeps a second sheet from
        // opening on a later refresh.
        ratingBottomSheet.show(childFragmentManager, RatingBottomSheet::class.java.simpleName)
    }

    fun refreshAdapterAndScrollTop() {
        homeAdapter.resetItems()
        // A RecyclerView without a layout manager is simply not scrolled.
        recyclerView.layoutManager?.scrollToPosition(0)
    }

    /**
     * This no-argument version is handed to the adapter and also called by the override. The cart
     * is shown only when the host is a HomeActivity.
     */
    private fun onCartUpdated() {
        (activity as? HomeActivity)?.showShoppingCart()
    }

    fun attachAdapter() {
        // Each new view starts with no adapter, so the single lazily built adapter is attached to
        // every recreated RecyclerView.
        if (recyclerView.adapter == null) {
            recyclerView.adapter = homeAdapter
        }
    }

    private fun updateToolbarAddress() {
        // Nothing is posted while the fragment has no context, since building addressLabel reads
        // it.
        context?.run {
            EventBus.post(ToolbarEvent(ToolbarItem(addressLabel)))
        }
    }

    val addressLabel: String
        get() {
            val selectedAddress = AddressHolder.getCurrentAddress()
            val labelText = AddressHelper.getLabelText(context, selectedAddress)
            var address = ""
            selectedAddress?.run {
                address = if (labelText.isNotBlank()) {
                    "(${labelText}) - ${addressLine}${
                        if (this.areaName != null) {
                            " - ${this.areaName}"
                        } else {
                            ""
                        }
                    }"
                } else {
                    formattedAddress?.replace(
                        "\n",
                        ", "
                    )
                        ?: ""
                }
            }
            return address
        }

    fun observeOrders() {
        // LiveData observers run on the main thread, and runOnUiThread runs the block at once
        // there. A success with null data leaves the section unchanged, while any other status
        // clears it.
        homeViewModel.activeOrdersLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let { orders ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateActiveOrders(orders)
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateActiveOrders(emptyList())
                    }
                }
            }
        }
    }

    fun observeApiConfig() {
        // On success, logged-in users load prime info first and the home refresh follows from
        // observePrimeInfo. Guests refresh directly. A failure only shows a toast when it has a
        // message, and it triggers no refresh.
        apiConfigViewModel.configurationLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    if (UserViewModel.isLoggedIn()) {
                        globalPrimeViewModel.loadJumiaPrimeInfo()
                        return@observe
                    }
                    homeViewModel.refreshAll()
                }
                else -> {
                    result.error?.message?.let { message ->
                        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                    }
                }
            }
        }
    }

    fun observeCustomVendors() {
        // The vendors are copied into a new ArrayList for the adapter. A failure replaces the
        // section with an empty list, and a success without vendors leaves it unchanged.
        homeViewModel.customVendorsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.vendors?.let { vendors ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateCustomVendors(vendors.toCollection(ArrayList()))
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateCustomVendors(arrayListOf())
                    }
                }
            }
        }
    }

    fun observeDeliveryLessVendors() {
        // This follows the same success, copy and empty-on-failure pattern as the custom vendors.
        homeViewModel.deliveryLessVendorsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.vendors?.let { vendors ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateDeliveryLessVendors(vendors.toCollection(ArrayList()))
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateDeliveryLessVendors(arrayListOf())
                    }
                }
            }
        }
    }

    fun observeFavoriteVendors() {
        // The favorite vendors section is filled from the same pattern. Any non-success status
        // empties it.
        homeViewModel.favoriteVendorsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.vendors?.let { vendors ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateFavoriteVendors(vendors.toCollection(ArrayList()))
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateFavoriteVendors(arrayListOf())
                    }
                }
            }
        }
    }

    fun observePrimeInfo() {
        // A success always refreshes. A failure refreshes only when it carries an error message,
        // so a failure without a message triggers no refresh from here.
        globalPrimeViewModel.customerInfoLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    homeViewModel.refreshAll()
                }
                else -> {
                    result.error?.message?.let { message ->
                        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
                        homeViewModel.refreshAll()
                    }
                }
            }
        }
    }

    fun observeNewVendors() {
        // The new vendors section follows the same pattern. Its data is copied into a fresh
        // ArrayList.
        homeViewModel.newVendorsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.vendors?.let { vendors ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateNewVendors(vendors.toCollection(ArrayList()))
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateNewVendors(arrayListOf())
                    }
                }
            }
        }
    }

    fun observePopularDishes() {
        // The slider is passed on as received. On failure an empty ProductSlider replaces it.
        homeViewModel.popularDishesLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let { slider ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updatePopularDishes(slider)
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updatePopularDishes(ProductSlider())
                    }
                }
            }
        }
    }

    fun observePromotedVendors() {
        // Only the promotedVendors field of the response is used, and it is passed without
        // copying.
        homeViewModel.promotedVendorsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.promotedVendors?.let { vendors ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updatePromotedVendors(vendors)
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updatePromotedVendors(emptyList())
                    }
                }
            }
        }
    }

    fun observeRecommendedProducts() {
        // This works like the popular dishes slider, with an empty ProductSlider on failure.
        homeViewModel.recommendedProductsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let { slider ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateRecommendedProducts(slider)
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateRecommendedProducts(ProductSlider())
                    }
                }
            }
        }
    }

    fun observeRecommendedVendors() {
        // The recommended vendors section empties on any non-success status.
        homeViewModel.recommendedVendorsLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.vendors?.let { vendors ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateRecommendedVendors(vendors.toCollection(ArrayList()))
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateRecommendedVendors(arrayListOf())
                    }
                }
            }
        }
    }

    fun observeServices() {
        // The services list is passed as received, and an empty list is used on failure.
        homeViewModel.servicesLiveData.observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.services?.let { services ->
                        requireActivity().runOnUiThread {
                            homeAdapter.updateServices(services)
                        }
                    }
                }
                else -> {
                    requireActivity().runOnUiThread {
                        homeAdapter.updateServices(emptyList())
                    }
                }
            }
        }
    }

    /**
     * A cart entry is prepared from the cheapest variation, plus menu details when a category is
     * given. It is only used on the add-to-cart path.
     */
    private fun onPopularDishesClick(product: Product, vendor: Vendor, menuCategory: MenuCategory?) {
        val localShoppingCartProduct = LocalShoppingCartProduct()
        localShoppingCartProduct.setProduct(product)
        localShoppingCartProduct.setProductVariation(product.cheapestProductVariation)
        menuCategory?.let {
            localShoppingCartProduct.setMenuCategoryName(menuCategory.name)
            localShoppingCartProduct.setMenuName(menuCategory.parentName)
            localShoppingCartProduct.setMenuId(menuCategory.id)
        }

        val shoppingCart = ShoppingCart.getInstanceNotNull()
        // An existing cart vendor is kept, so tapping another vendor's dish does not switch it
        // here.
        if (shoppingCart.getCurrentVendor() == null) {
            shoppingCart.setCurrentVendor(vendor)
        }

        CheckoutViewModel.setVendor(vendor)

        // A product whose cheapest variation has optionals, or that has several variations, needs
        // a choice and opens the picker. Any other product goes straight to the add-to-cart
        // dialog.
        if (product.cheapestProductVariation?.hasMenuOptionals() == true || product.hasMoreThanOneVariation()) {
            if (childFragmentManager.findFragmentByTag(pickerTag) == null) {
                ProductOptionsDialog.create(
                    vendor.id,
                    product,
                    vendor = vendor
                ).show(childFragmentManager, pickerTag)
            }
        } else {
            AddToCartDialog.newInstance(
                localShoppingCartProduct,
                vendor
            ).show(childFragmentManager, AddToCartDialog::class.java.simpleName)
        }
    }

    /**
     * The cart is shown first. Navigation happens only when the cart has a vendor and at least one
     * product.
     */
    override fun onCartUpdated(isShoppingCartEmpty: Boolean) {
        onCartUpdated()
        val vendor = ShoppingCart.getInstanceNotNull().getCurrentVendor()
        val shoppingCartProducts =
            ShoppingCart.getInstanceNotNull().getShoppingCartProducts()
        val selectedArea = AddressHolder.getSelectedArea()
        if (vendor != null && shoppingCartProducts != null && shoppingCartProducts.isNotEmpty()) {
            val intent = goToRestaurant(
                requireActivity(),
                vendor,
                selectedArea
            )
            val bundle = Bundle()
            // The target screen receives "has_animation" = false, and the slide transition below
            // is applied instead.
            bundle.putBoolean("has_animation", false)
            intent?.putExtras(bundle)
            val activity = activity
            // The activity is started only when it is attached, an intent was built, and something
            // can handle that intent.
            if (activity != null && intent != null && canHandleIntent(
                    activity.packageManager,
                    intent
                )
            ) {
                startActivity(intent)
                activity.overridePendingTransition(R.anim.in_right, R.anim.out_left)
            }
        }
    }

    /**
     * Hosts other than HomeActivity ignore the tap.
     */
    private fun onSearchTextFieldClick() {
        if (activity is HomeActivity) {
            (activity as HomeActivity).selectSearchTab()
        }
    }

    /**
     * Edge-to-edge is applied to the root when it is found. A positive bottom padding on the
     * navigation bar is set to 0 while its other sides are kept.
     */
    fun adjustBottomInsets() {
        val activity = activity
        if (activity != null) {
            activity.findViewById<ConstraintLayout>(R.id.cl_root)?.let { rootView ->
                activity.enableEdgeToEdge(rootView)
            }
            val bottomNavigation = activity.findViewById<BottomNavigationView>(R.id.bottomNavigation)
            if (bottomNavigation != null && bottomNavigation.paddingBottom > 0) {
                bottomNavigation.setPadding(
                    bottomNavigation.paddingLeft,
                    bottomNavigation.paddingTop,
                    bottomNavigation.paddingRight,
                    0
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the bus subscriptions need clearing here, because the LiveData observers end with
        // viewLifecycleOwner.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        adjustBottomInsets()
        updateToolbarAddress()

        // The value is null when there is no context. Only an explicit false triggers HomeBypass,
        // while true or null skip it.
        val flag = context?.resources?.getBoolean(R.bool.bypass_home)
        if (flag == false) {
            HomeBypass.trigger()
        }
        // This runs on every resume, but a full reload happens only under the conditions checked
        // in refreshHome.
        refreshHome()
        logHomeScreenView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved when no view has been created yet, because savedState is still null
        // then.
        savedState?.saveState(outState)
    }

}
