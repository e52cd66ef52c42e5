/*
 * Drives the home screen: one RecyclerView whose HomeAdapter is filled section by section from
 * HomeViewModel LiveData streams. onViewCreated sets up the view and saved state, then attaches
 * the adapter and registers the observers and event-bus subscriptions. Each onResume republishes
 * the toolbar address and calls refreshHomeIfNeeded, which reloads every section and refetches the
 * API configuration. A successful configuration refreshes prime data for logged-in users, then
 * reloads HomeViewModel; guests go straight to the reload. The event-bus subscriptions live in a
 * CompositeDisposable that is cleared in onDestroyView, and a last-order status observer can open
 * an order rating sheet.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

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
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.darkstores.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.HomeViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.OrderStatusViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jumiafood.android.R
import unnamed.AdsHelper
import unnamed.AnalyticsLogger
import unnamed.EventBus
import unnamed.AppPreferences
import unnamed.BannerManager
import unnamed.CartActionListener
import unnamed.ConfigProvider
import io.reactivex.disposables.CompositeDisposable
import unnamed.HomeAdapter
import unnamed.HomeFlags
import unnamed.HomeStateHolder
import unnamed.IntentFactory
import unnamed.NoticeDialog
import unnamed.NoticeManager
import unnamed.OrderRatingSheet
import unnamed.OverlayEvent
import unnamed.ProductPickerDialog
import unnamed.QuickAddDialog
import unnamed.RatingSheetEvent
import unnamed.RefreshHomeEvent
import unnamed.ResultStatus
import unnamed.ResumeHelper
import unnamed.SliderUpdateEvent
import unnamed.ToolbarBackControl
import unnamed.ToolbarEvent
import unnamed.TopToastEvent
import unnamed.WindowInsetsHelper

/**
 * Also serves as the CartActionListener, so openCart can be called on it from outside the
 * fragment.
 */
class HomeFragment : Hilt_HomeFragment(), CartActionListener {

    /**
     * Built in onViewCreated from savedInstanceState and written back in onSaveInstanceState. The
     * lazy adapter reads this field only once, on its first access, so a later HomeStateHolder is
     * never passed to it.
     */
    var savedState: HomeStateHolder?=null
    private val globalPrimeViewModel: GlobalPrimeViewModel by viewModels()
    private val apiConfigurationViewModel: ApiConfigurationViewModel by viewModels()
    val viewModel: HomeViewModel by viewModels()
    private val orderStatusViewModel: OrderStatusViewModel by viewModels()
    /**
     * Holds the two event-bus subscriptions made in observeViewModels. It is cleared in
     * onDestroyView, not disposed, so the same container can take fresh subscriptions when the
     * view is created again.
     */
    private val disposables=CompositeDisposable()
    /**
     * Assigned in onViewCreated, so attachAdapter, resetScroll and the slider subscriber must not
     * run before that.
     */
    lateinit var recyclerView: RecyclerView

    /**
     * Returns an empty string when no address is saved. With a non-blank type label it gives
     * "(Home) - 12 Main St - Downtown", or "(Home) - 12 Main St" when areaName is null. With a
     * blank label it falls back to formattedAddress, turning "12 Main St\nDowntown" into "12 Main
     * St, Downtown".
     */
    fun buildAddressText(): String {
        val address=LocationFlowViewModel.savedAddress()
        val addressType=ToolbarBackControl.formatAddress(context, address)
        var addressText=""

        if (address!=null) {
            if  (!addressType.isBlank()) {
                val line=address.addressLine
                val area=address.areaName
                addressText=when (area) {
                    null->"(${addressType}) - $line"
                    else->"(${addressType}) - $line - ${area}"
                }
            } else {
                // A null formattedAddress returns the still-empty addressText straight away.
                addressText=address.formattedAddress?.replace("\n", ", ")
                    ?:return addressText
            }
        }

        return addressText
    }

    /**
     * Runs on every view creation; NoticeManager alone decides whether the dialog appears.
     */
    fun showNoticeIfNeeded() {
        if (NoticeManager.shouldShowNotice()) {
            val noticeDialog=NoticeDialog()
            noticeDialog.show(childFragmentManager, NoticeDialog::class.java.simpleName)
        }
    }

    /**
     * Created on first access, which must happen while attached (requireActivity throws otherwise)
     * and after savedState is set. Because the instance lives on the fragment, it outlives view
     * recreation and is reattached by attachAdapter.
     */
    val adapter: HomeAdapter by lazy {
        HomeAdapter(
            requireActivity(),
            ::onSearchTextFieldClick,
            ::onCartUpdated,
            ::onPopularDishesClick,
            savedState
        )
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_home, container, false)

    /**
     * Called once per view from onViewCreated, after recyclerView and savedState are assigned.
     */
    fun initContent() {
        attachAdapter()
        observeViewModels()
        sendPendingReviewEvent()
    }

    /**
     * Every section observer follows one pattern. SUCCESS with a non-null payload hands it to the
     * matching adapter setter, while any other status resets that section to an empty list or an
     * empty ProductSlider. SUCCESS with null data leaves the section as it was. LiveData delivers
     * on the main thread, so runOnUiThread runs the block at once.
     */
    fun observeViewModels() {
        viewModel.servicesLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.services?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setServices(data)
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setServices(emptyList())
                    }
                }
            }
        }

        // A successful configuration starts the reload chain: logged-in users refresh prime first,
        // and the prime observer then reloads; guests reload directly.
        apiConfigurationViewModel.configLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    if (UserViewModel.isLoggedIn()) {
                        globalPrimeViewModel.refresh()
                    }else {
                        viewModel.reload()
                    }
                }

                else->{
                    // A failed configuration only shows a toast, and only when the error carries a
                    // message; nothing is reloaded.
                    it.error?.message?.let { message->
                        Toast.makeText(requireContext(),message,Toast.LENGTH_LONG).show()
                    }
                }
            }
        }

        // Both success and a failure with a message reload the home data. A failure whose error or
        // message is null neither toasts nor reloads.
        globalPrimeViewModel.primeLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    viewModel.reload()
                }

                else->{
                    it.error?.message?.let { message->
                        Toast.makeText(requireContext(),message,Toast.LENGTH_LONG).show()
                        viewModel.reload()
                    }
                }
            }
        }

        viewModel.popularDishesLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setPopularDishes(data)
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setPopularDishes(ProductSlider())
                    }
                }
            }
        }

        viewModel.customVendorsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.vendors?.let { data->
                        requireActivity().runOnUiThread {
                            // ArrayList(data) hands the adapter a new ArrayList rather than the
                            // list held by the response.
                            adapter.setCustomVendors(ArrayList(data))
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setCustomVendors(arrayListOf())
                    }
                }
            }
        }

        viewModel.deliveryLessLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.vendors?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setDeliveryLessVendors(ArrayList(data))
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setDeliveryLessVendors(arrayListOf())
                    }
                }
            }
        }

        viewModel.recommendedProductsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setRecommendedProducts(data)
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setRecommendedProducts(ProductSlider())
                    }
                }
            }
        }

        viewModel.newVendorsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.vendors?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setNewVendors(ArrayList(data))
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setNewVendors(arrayListOf())
                    }
                }
            }
        }

        viewModel.recommendedVendorsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.vendors?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setRecommendedVendors(ArrayList(data))
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setRecommendedVendors(arrayListOf())
                    }
                }
            }
        }

        viewModel.favoriteVendorsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.vendors?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setFavoriteVendors(ArrayList(data))
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setFavoriteVendors(arrayListOf())
                    }
                }
            }
        }

        viewModel.promotedVendorsLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    // Promoted vendors come from the promotedVendors field, not vendors, and are
                    // passed without copying.
                    it.data?.promotedVendors?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setPromotedVendors(data)
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setPromotedVendors(emptyList())
                    }
                }
            }
        }

        viewModel.ordersLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResultStatus.SUCCESS-> {
                    it.data?.let { data->
                        requireActivity().runOnUiThread {
                            adapter.setOrders(data)
                        }
                    }
                }

                else->{
                    requireActivity().runOnUiThread {
                        adapter.setOrders(emptyList())
                    }
                }
            }
        }

        // RefreshHomeEvent sets the refresh flag before calling refreshHomeIfNeeded, so that call
        // always passes its check and reloads, and then the toolbar title is republished.
        val eventBus=EventBus
        val refreshDisposable=eventBus.listen(RefreshHomeEvent::class.java).subscribe {
            HomeFlags.setRefreshRequested(true)
            refreshHomeIfNeeded()
            publishToolbarTitle()
        }

        // findViewHolderForAdapterPosition returns null when that row is not bound, for example
        // scrolled off, and the safe calls then skip the notify.
        val sliderDisposable=eventBus.listen(SliderUpdateEvent::class.java).subscribe {
            // The product slider row sits at adapter position 6.
            recyclerView.findViewHolderForAdapterPosition(6)?.itemView?.findViewById<RecyclerView>(R.id.slider_recycler)?.adapter?.notifyDataSetChanged()
        }
        // observeViewModels runs on each view creation, so these subscriptions rely on
        // onDestroyView clearing them to keep them from stacking up.
        disposables.add(refreshDisposable)
        disposables.add(sliderDisposable)
    }

    /**
     * Reloads when nothing has been loaded yet or a refresh was requested. The flag is reset
     * first, so one request gives one reload. finishRefresh runs on every path, even when nothing
     * reloads.
     */
    fun refreshHomeIfNeeded() {
        if (!viewModel.isLoaded() || HomeFlags.isRefreshRequested()) {
            HomeFlags.setRefreshRequested(false)
            // Empties the adapter and scrolls to the top before reloadAll, so the sections refill
            // from a blank list.
            resetScroll()
            viewModel.reloadAll()
            // The result arrives through the configLiveData observer, which continues the
            // prime-then-reload chain.
            apiConfigurationViewModel.fetchConfiguration(AppPreferences.getConfigurationParameter())
            AnalyticsLogger.trackScreen("Home")
            // Status observation starts only when no rating sheet is already attached under its
            // tag.
            if (isRatingSheetNotShown()) {
                observeLastOrderStatus()
            }
        }
        viewModel.finishRefresh()
    }

    fun showAdsBanner() {
        BannerManager.getInstance().showBanner(
            requireActivity(), ConfigProvider.getBannerSettings())
    }

    /**
     * Does nothing when detached or when the host is not HomeActivity.
     */
    private fun onCartUpdated() {
        activity?.let { if (it is HomeActivity) {
            it.refreshBasketButton()
        } }
    }

    /**
     * Builds a cart line from the product's cheapest variation, adding menu details only when a
     * category is given. The cart's vendor is set only if it has none, so an existing vendor is
     * kept. Because && binds tighter than ||, the picker opens when the cheapest variation has
     * optionals or the product has more than one variation, for example a null cheapest variation
     * with two variations. Otherwise the quick-add dialog gets the prebuilt line.
     */
    private fun onPopularDishesClick(product: Product, vendor: Vendor, category: MenuCategory?) {
        val localShoppingCartProduct=LocalShoppingCartProduct().apply {
            setProduct(product)
            this.setProductVariation(product.cheapestProductVariation)
            if (category!=null) {
                this.setMenuCategoryName(category.name)
                this.setMenuName(category.parentName)
                this.setMenuId(category.id)
            }
        }
        val shoppingCart=ShoppingCart.getInstanceNotNull()
        if (shoppingCart.getCurrentVendor() == null) {
            shoppingCart.setCurrentVendor(vendor)
        }
        CheckoutViewModel.setVendor(vendor)
        val cheapestProductVariation=product.cheapestProductVariation
        val hasVariants=cheapestProductVariation != null && cheapestProductVariation.hasMenuOptionals() ||
                product.hasMoreThanOneVariation()

        if (hasVariants) {
            // The tag lookup keeps a second picker from opening while one is still attached.
            if (childFragmentManager.findFragmentByTag("picker_tag") == null) {
                val vendorId=vendor.id
                val productPicker=ProductPickerDialog.newInstance(vendorId, product, vendor=vendor)
                productPicker.show(childFragmentManager, "picker_tag")
            }
        } else {
            val quickPicker=QuickAddDialog.newInstance(localShoppingCartProduct, vendor)
            quickPicker.show(childFragmentManager, QuickAddDialog::class.java.simpleName)
        }
    }

    private fun onSearchTextFieldClick() {
        activity?.let { if (it is HomeActivity) {
            it.selectSearchTab()
        } }
    }

    /**
     * Used before a full reload; the layout manager may be null, in which case only the clear
     * happens.
     */
    fun resetScroll() {
        adapter.clear()
        recyclerView.layoutManager?.scrollToPosition(0)
    }

    /**
     * Refreshes the basket button, then opens the cart only when a vendor is set and the cart
     * holds at least one product. The intent is started only if it is non-null and resolvable, and
     * it uses a right-to-left slide; the animate argument is not read.
     */
    override fun openCart(animate: Boolean) {
        onCartUpdated()
        val shoppingCart=ShoppingCart.getInstanceNotNull()
        val currentVendor=shoppingCart.currentVendor
        val cartProducts=shoppingCart.shoppingCartProducts
        val locationModel=LocationFlowViewModel.selectedArea()

        if (currentVendor != null && cartProducts!=null && cartProducts.isNotEmpty()) {
            val cartIntent=IntentFactory.createCartIntent(activity, currentVendor, locationModel)
            val bundle=Bundle()
            bundle.putBoolean("has_animation", false)
            cartIntent?.putExtras(bundle)

            activity?.let {
                if (cartIntent!=null && IntentFactory.isResolvable(it.packageManager, cartIntent)) {
                    startActivity(cartIntent)
                    it.overridePendingTransition(R.anim.in_right, R.anim.out_left)
                }
            }
        }
    }

    /**
     * Idempotent: a recreated view brings a new RecyclerView with no adapter, and the existing
     * lazy adapter is attached to it.
     */
    fun attachAdapter() {
        if (recyclerView.adapter==null) {
            recyclerView.adapter=adapter
        }
    }

    /**
     * Called on every resume and after each RefreshHomeEvent, so the toolbar follows the saved
     * address.
     */
    fun publishToolbarTitle() {
        EventBus.post(ToolbarEvent(ToolbarItem(buildAddressText())))
    }

    /**
     * Looks views up in the activity, not this fragment's view. The bottom navigation loses only
     * its bottom padding, and only when that padding is positive.
     */
    fun applyWindowInsets() {
        activity?.let {
            it.findViewById<ConstraintLayout?>(R.id.cl_root)?.let { holder->WindowInsetsHelper.apply(it, holder) }
            it.findViewById<BottomNavigationView?>(R.id.bottomNavigation)?.apply {
                if (paddingBottom>0) {
                    setPadding(paddingLeft, paddingTop, paddingRight, 0)
                }
            }
        }
    }

    /**
     * Does nothing when there is no last order. It stores details.isReviewable and the negation of
     * details.isPickup in preferences before showing the sheet.
     */
    fun showOrderRating(details: OrderStatusDetailsResponse) {
        val lastOrder=ApiConfigurationViewModel.lastOrder()?:return
        AppPreferences.setReviewable(details.isReviewable)
        AppPreferences.setPickup(!details.isPickup)
        val ratingListener=object: OrderRatingSheet.Listener {
            override fun onRate(lastOrder: LastOrder) {
                // Reads the stored state, with "wont_rate" as the default. Any non-null value
                // other than "rated" is overwritten with "wont_rate", and "rated" is kept.
                val postRatingStatus=AppPreferences.getRatingState(lastOrder.orderCode, "wont_rate")
                if (postRatingStatus!=null && postRatingStatus!= "rated") {
                    AppPreferences.setRatingState(lastOrder.orderCode, "wont_rate")
                }
            }

            // Dismissing and skipping post different events: RatingSheetEvent here, OverlayEvent
            // for a skip.
            override fun onDismiss() {
                EventBus.post(RatingSheetEvent())
            }


            override fun onSkip() {
                EventBus.post(OverlayEvent())
            }
        }
        val distance=ConfigProvider.getRatingSettings()
        // The sheet is tagged with its class simple name, the tag isRatingSheetNotShown checks.
        val ratingSheet=OrderRatingSheet.newInstance(lastOrder, distance, ratingListener)
        ratingSheet.show(childFragmentManager, OrderRatingSheet::class.java.simpleName)
    }

    /**
     * One-shot: the flag is cleared after posting, so the toast event goes out once per pending
     * review.
     */
    fun sendPendingReviewEvent() {
        if (HomeFlags.hasPendingReviewEvent()) {
            EventBus.post(TopToastEvent(true))
            HomeFlags.setPendingReviewEvent(false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the event-bus subscriptions with the view; LiveData observers detach on their own
        // through viewLifecycleOwner.
        disposables.clear()
    }

    /**
     * Insets and the title are applied before refreshHomeIfNeeded, which reloads only when nothing
     * is loaded or a refresh is flagged; the ads banner is requested on every resume.
     */
    override fun onResume() {
        super.onResume()
        applyWindowInsets()
        publishToolbarTitle()
        ResumeHelper.onResume()
        refreshHomeIfNeeded()
        showAdsBanner()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // savedState is null until onViewCreated has run, in which case nothing is saved.
        savedState?.save(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView=view.findViewById(R.id.homeRecyclerView)
        savedState=HomeStateHolder(savedInstanceState)
        if (savedInstanceState != null) {
            if (adapter.itemCount==0) {
                adapter.clear()
            }
        }
        if (AdsHelper.isEnabled()) {
            AdsHelper.refresh()
        }
        showNoticeIfNeeded()
        initContent()
    }

    /**
     * First, if the stored status of the last order is "no_status", "rating" or "not_rated",
     * markRated is called for it. removeObservers drops every observer this view lifecycle had on
     * the stream, so repeated calls leave exactly one. The sheet opens only for SUCCESS data whose
     * current status code is 16 and whose order is reviewable.
     */
    fun observeLastOrderStatus() {
        val lastOrder=ApiConfigurationViewModel.lastOrder()
        val orderCode=lastOrder?.orderCode
        if (orderCode != null) {
            val orderStatus=ApiConfigurationViewModel.status(orderCode)
            if (orderStatus=="no_status" || orderStatus=="rating" || orderStatus=="not_rated") {
                orderStatusViewModel.markRated(orderCode)
            }
        }

        orderStatusViewModel.statusLiveData().removeObservers(viewLifecycleOwner)
        orderStatusViewModel.statusLiveData().observe(viewLifecycleOwner) {
            if (it.status != ResultStatus.SUCCESS) {
                return@observe
            } else {
                it.data?.let { status->
                    status.currentStatus?.let { orderStatus->
                        if (orderStatus.orderStatusCode==16 && status.isReviewable) {
                            showOrderRating(status)
                        }
                    }
                }
            }
        }
    }

    /**
     * True when no fragment is attached under the tag showOrderRating uses.
     */
    fun isRatingSheetNotShown(): Boolean = childFragmentManager.findFragmentByTag(OrderRatingSheet::class.java.simpleName)==null
}
