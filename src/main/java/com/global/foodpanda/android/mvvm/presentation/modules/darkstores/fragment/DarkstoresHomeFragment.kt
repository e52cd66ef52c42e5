/*
 * Shows a darkstore vendor's home screen: a toolbar, a search bar and a RecyclerView whose adapter
 * holds categories, banners and product sliders, plus a basket view. Loading is gated on the
 * shared RestaurantViewModel. Once its vendor LiveData reports SUCCESS, refreshVendorData asks
 * darkstoresViewModel for order-again products, banners and promo sliders, and the observers in
 * observeViewModel push each finished result into the adapter. onResume calls refreshVendorData
 * again, but it does nothing until that first vendor load has succeeded. EventBus
 * product-variation events refresh visible sliders and the basket, while refresh-products events
 * only set a preference flag that onResume consumes by clearing cached view-model data.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.mvvm.data.models.DarkStoreBanner
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.ProductSlider
import com.global.foodpanda.android.mvvm.data.models.darkstores.PromoSliderType
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DarkstoresCategoriesDetailViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel
import com.jumiafood.android.R
import unnamed.AllCategoriesBottomSheet
import unnamed.AppPreferences
import unnamed.ConnectivityHelper
import unnamed.DarkstoreAlertSnackbar
import unnamed.DarkstoreHomeAdapter
import unnamed.DarkstoreProductUtils
import unnamed.EventBus
import unnamed.ProductDetailsSheet
import unnamed.ProductSliderViewHolder
import unnamed.ProductVariationIdKey
import unnamed.RefreshProductsEvent
import unnamed.ResultStatus
import unnamed.ScrollStateHolder
import unnamed.StringResolver

/**
 * Relies on vendor, darkstoresViewModel, shoppingCart, disposables, basketStub and the basket
 * helpers from its base class.
 */
class DarkstoresHomeFragment : Hilt_DarkstoresHomeFragment() {
    /**
     * The screen title is instead written into toolbarTitle by setupToolbar, with the action bar's
     * own title turned off.
     */
    override fun getTitle(context: Context?) = ""

    /**
     * Built on first access, which happens in setupRecyclerView, so scrollStateHolder must be
     * assigned before that call or the adapter receives a null savedEstimateState.
     */
    private val adapterLazy: Lazy<DarkstoreHomeAdapter> = lazy {
        DarkstoreHomeAdapter(
            activity = activity,
            translationUtils = localizer,
            onCategoryClick = ::handleMenuSelection,
            onBannerClick = ::onBannerClick,
            onProductClick = ::showProductDetail,
            onSeeAllClick = ::onSliderClick,
            scrollStateHolder = scrollStateHolder
        )
    }
    private val adapter get() = adapterLazy.value
    /**
     * Uses the activity's ViewModelStore, so this RestaurantViewModel is the activity-scoped
     * instance and its vendor LiveData outlives this fragment's view.
     */
    private val restaurantViewModelLazy = createViewModelLazy(
        RestaurantViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelCreationExtras },
        { requireActivity().defaultViewModelProviderFactory })
    private val restaurantViewModel get() = restaurantViewModelLazy.value

    /**
     * Recomputed on every read, so category sheets get the current vendor's menus after
     * filterAvailableMenus, or an empty list when there is no vendor or no menus.
     */
    private val vendorMenus get() = vendor?.menus?.let { DarkstoreProductUtils.filterAvailableMenus(it) } ?: arrayListOf()

    lateinit var toolbar: Toolbar
    private lateinit var toolbarTitle: TextView
    private lateinit var mainRecyclerView: RecyclerView
    private lateinit var clSearch: ConstraintLayout
    private var productBottomSheet: ProductDetailsSheet? = null
    private var categoryBottomSheet: AllCategoriesBottomSheet? = null
    private var menus: ArrayList<Menu> = ArrayList()
    /**
     * Survives view recreation as a fragment field, which lets scroll positions carry over when
     * the view is rebuilt from the back stack.
     */
    private var scrollStateHolder: ScrollStateHolder? = null
    /**
     * Gate for refreshVendorData: false until the vendor LiveData first reports SUCCESS, so
     * onResume cannot start slider loads before the vendor is known.
     */
    private var vendorLoaded = false
    /**
     * Disposes only the subscriptions that touch this view; it is set in onViewCreated and run and
     * cleared in onDestroyView.
     */
    private var disposeViewSubscriptions: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_groceries_vendor_info, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbarTitle = view.findViewById(R.id.toolbar_title)
        clSearch = view.findViewById(R.id.cl_search)
        toolbar = view.findViewById(R.id.toolbar)
        basketStub = view.findViewById(R.id.basket_layout)
        mainRecyclerView = view.findViewById(R.id.main_recycler_view)
        vendor?.menus?.let {
            menus = it
        }
        clSearch.setOnClickListener(::onSearchClick)
        // An existing holder is kept, so savedInstanceState is only read the first time. This must
        // run before setupRecyclerView, because that call builds the adapter, which reads this
        // field.
        scrollStateHolder = scrollStateHolder ?: ScrollStateHolder(savedInstanceState)
        setupRecyclerView()
        setupToolbar()
        inflateBasket()

        //Handle Alert event
        AppPreferences.getDarkstoresEventAlert()?.let {
            context?.let { ctx ->
                if (it && !ConnectivityHelper.getInstance(ctx).isConnected()) {
                    this.view?.let { v ->
                        DarkstoreAlertSnackbar().showAlert(
                            v,
                            layoutInflater,
                            context = ctx,
                            stayVisible = true,
                            events = AppPreferences.events
                        )
                    }
                }
            }
        }

        val productVariationEvents = EventBus.listen(ProductVariationIdKey::class.java)
        // A value of -1 carries no specific variation, so slider holders are left alone, but the
        // basket is still updated once the checkout vendor has menus.
        val productVariation = productVariationEvents.subscribe { variationId ->
            if (variationId.value != -1) refreshVisibleHolders(variationId.value)
            if (CheckoutViewModel.getVendor()?.menus != null) updateBasket()
        }

        val flagEvents = EventBus.listen(RefreshProductsEvent::class.java)
        val flagSetter = flagEvents.subscribe { AppPreferences.darkstoresRefreshProducts = true }

        // Disposed in onDestroy(); productVariation, which draws into this view, already in
        // onDestroyView(). flagSetter stays so an event while another screen is shown still counts.
        disposables.add(flagSetter)
        disposables.add(productVariation)
        // productVariation sits in disposables as well, and a new one is added on each
        // onViewCreated, so onDestroy's clear also covers those from earlier views.
        disposeViewSubscriptions = { productVariation.dispose() }

        observeViewModel()
    }

    private fun onSearchClick(v: View) {
        val bundle = Bundle()
        bundle.putParcelable("vendor", vendor)
        (requireActivity() as RestaurantActivity).showDarkstoresProducts(bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The lambda is cleared after running so a later onDestroyView with no new view cannot
        // dispose the subscription a second time.
        disposeViewSubscriptions?.invoke()
        disposeViewSubscriptions = null
    }

    private fun loadOrderAgain() {
        vendor?.id?.let { restaurantId ->
            darkstoresViewModel.loadOrderAgainProducts(restaurantId)
        }
    }

    private fun loadPromoProductsSliders() {
        vendor?.let {
            darkstoresViewModel.loadPromoProductsSliders(it.id)
        }
    }

    private fun loadPromoCategoriesSliders() {
        vendor?.let {
            darkstoresViewModel.loadPromoCategoriesSliders(it.id)
        }
    }

    /**
     * All observers use viewLifecycleOwner, so they detach with the view and are registered again
     * for each new view. Null and LOADING results are skipped. Any other status reaches the
     * adapter, with the enabled flag true only for SUCCESS with non-empty data, so an ERROR result
     * passes its data with the flag false.
     */
    private fun observeViewModel() {
        darkstoresViewModel.orderAgainProducts.observe(viewLifecycleOwner) { rxResource ->
            if (rxResource != null && rxResource.status != ResultStatus.LOADING) {

                // Resolves the title with a null key and the bundled string as fallback; a null
                // result becomes an empty title.
                val orderAgainTitle = StringResolver.getInstance().getString(
                    context,
                    null,
                    context?.getString(R.string.NEXTGEN_BASKET_ORDER_AGAIN)
                ) ?: ""

                val orderAgainData = darkstoresViewModel.getProductsForVendor(vendor, rxResource.data)

                adapter.updateOrderAgainSlider(
                    products = orderAgainData,
                    title = orderAgainTitle,
                    slidersEnabled = rxResource.status == ResultStatus.SUCCESS && !rxResource.data.isNullOrEmpty()
                )
            }
        }

        darkstoresViewModel.promoCategoriesSliders.observe(viewLifecycleOwner) { rxResource ->
            if (rxResource != null && rxResource.status != ResultStatus.LOADING) {
                adapter.updateMenuSliders(rxResource.data, rxResource.status == ResultStatus.SUCCESS && !rxResource.data.isNullOrEmpty())
            }
        }

        darkstoresViewModel.promoProductsSliders.observe(viewLifecycleOwner) { rxResource ->
            if (rxResource != null && rxResource.status != ResultStatus.LOADING) {
                adapter.updatePromoSliders(rxResource.data, rxResource.status == ResultStatus.SUCCESS && !rxResource.data.isNullOrEmpty())
            }
        }

        darkstoresViewModel.banners.observe(viewLifecycleOwner) { rxResource ->
            if (rxResource != null && rxResource.status != ResultStatus.LOADING) {
                adapter.updateMarketingBanners(rxResource.data, rxResource.status == ResultStatus.SUCCESS && !rxResource.data.isNullOrEmpty())
            }
        }

        // Acts only on SUCCESS with non-null data. vendorLoaded is set before refreshVendorData,
        // which would otherwise return at once.
        restaurantViewModel.restaurantVendorLiveData.observe(viewLifecycleOwner) { rxResource ->
            rxResource?.data?.let {
                if (rxResource.status == ResultStatus.SUCCESS) {
                    adapter.refreshVendor(it)
                    vendorLoaded = true // vendor loaded
                    refreshVendorData() // after VendorInfo call update other data
                    updateBasket()
                }
            }
        }
    }

    /**
     * Called from the vendor observer and from every onResume. Order-again products load only when
     * the vendor enables them, while banners and both promo sliders always load; with no vendor,
     * nothing is requested.
     */
    private fun refreshVendorData() {
        if (!vendorLoaded) return
        vendor?.let {
            if (it.isOrderAgainEnabled()) loadOrderAgain()
            darkstoresViewModel.loadBanners(it.id)
            loadPromoCategoriesSliders()
            loadPromoProductsSliders()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes what onViewCreated added, including flagSetter, which stays active until here
        // so refresh events that arrive while another screen is shown still set the flag.
        disposables.clear()
    }

    private fun handleMenuSelection(menuId: Int) {
        // Menu id -1 is the all-categories entry: it opens the sheet and keeps a reference. Any
        // other id closes that sheet and opens category detail with category -1.
        when (menuId) {
            -1 -> AllCategoriesBottomSheet(vendorMenus).also { categoryBottomSheet = it }
                .show(childFragmentManager, AllCategoriesBottomSheet::class.java.simpleName)

            else -> {
                categoryBottomSheet?.dismiss()
                (requireActivity() as RestaurantActivity).showCategoriesDetail(
                    menuId,
                    -1
                )
            }
        }
    }

    private fun onBannerClick(banner: DarkStoreBanner) {
        // A category banner opens category detail only when menuId is present, using -1 when
        // menuCategoryId is missing. Any other banner type opens the product list keyed by
        // banner_id.
        if (banner.type == PromoSliderType.CATEGORIES.type) {
            categoryBottomSheet?.dismiss()
            banner.menuId?.let {
                (requireActivity() as RestaurantActivity).showCategoriesDetail(
                    it,
                    banner.menuCategoryId
                        ?: -1
                )
            }
        } else {
            val bundle = Bundle()
            bundle.putParcelable(
                "vendor",
                vendor
            )
            bundle.putString(
                "banner_id",
                banner.id
            )
            bundle.putString(
                "products_title",
                banner.title
            )

            (requireActivity() as RestaurantActivity).showDarkstoresProducts(bundle)
        }
    }

    private fun showProductDetail(product: Product) {
        vendor?.let {
            // The sheet is stored so onPause can dismiss it; with no vendor, no sheet is shown.
            productBottomSheet = ProductDetailsSheet(product, it)
            productBottomSheet?.show(
                childFragmentManager,
                ProductDetailsSheet::class.java.simpleName
            )
        }
    }

    private fun onSliderClick(slider: ProductSlider) {

        // A promo category slider with menuId -1 opens the all-categories sheet. Otherwise the
        // sheet is closed and detail opens only if both menus and menuId are non-null; a null
        // menuId also lands here and only closes the sheet. A product slider opens the list keyed
        // by slider_id.
        if (slider.isPromoCategorySlider) {

            if (slider.menuId != null && slider.menuId == -1) {

                categoryBottomSheet = AllCategoriesBottomSheet(vendorMenus).also {
                    it.show(childFragmentManager, AllCategoriesBottomSheet::class.java.simpleName)
                }

            } else {

                categoryBottomSheet?.dismiss()

                if (slider.menus != null) {
                    slider.menuId?.let { (requireActivity() as RestaurantActivity).showCategoriesDetail(it, slider.menuCategoryId ?: -1) }
                }

            }

        } else {

            val bundle = Bundle()
            bundle.putParcelable(
                "vendor",
                vendor
            )
            bundle.putString(
                "slider_id",
                slider.id
            )
            bundle.putString(
                "products_title",
                slider.title
            )

            (requireActivity() as RestaurantActivity).showDarkstoresProducts(bundle)

        }

    }

    private fun setupRecyclerView() {
        mainRecyclerView.apply {
            // Inside apply, adapter means RecyclerView.adapter, so the fragment's adapter needs
            // the qualified this. It is attached once, but populateHomeItems runs on every view
            // creation.
            if (adapter == null) {
                this.adapter = this@DarkstoresHomeFragment.adapter
            }
            this@DarkstoresHomeFragment.adapter.populateHomeItems(vendor)
        }
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_home_back)
        // With no vendor the title is set to null.
        toolbarTitle.text = vendor?.name?.let { DarkstoreProductUtils.truncateTitle(it) }
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

    }

    override fun onResume() {
        super.onResume()
        val vendor = CheckoutViewModel.getVendor()
        // isInitialLoad is true when the checkout vendor or its menus are null. Example: cart has
        // items but menus are null, so the basket is hidden.
        val isInitialLoad = vendor?.menus == null
        if (!shoppingCart.isCartEmpty && !isInitialLoad) {
            updateBasket()
        } else {
            hideBasket()
        }
        // The shared category sort option is reset every time home is resumed.
        DarkstoresCategoriesDetailViewModel.resetSortOption()

        // The comparison with true is needed because the preference is nullable. The flag is
        // consumed once, before refreshVendorData reloads from the cleared cache.
        if (AppPreferences.darkstoresRefreshProducts == true) {
            // Calling darkstores home view model to refresh products on the screen
            darkstoresViewModel.clearCachedData()
            AppPreferences.darkstoresRefreshProducts = false
        }

        refreshVendorData()
    }

    override fun onPause() {
        super.onPause()
        // Open sheets are closed whenever the fragment pauses, so they are not still showing when
        // the screen returns.
        categoryBottomSheet?.dismiss()
        productBottomSheet?.dismiss()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        scrollStateHolder?.saveState(outState)
    }

    private fun refreshVisibleHolders(variationId: Int) {
        // A laid-out slider is updated in place; a null or non-slider holder falls back to a full
        // item refresh. Example: with indices [2, 5] and only 2 on screen, 2 gets
        // notifyVariationChanged and 5 gets refreshItemAt(5).
        adapter.getSliderIndices().forEach { index ->
            (mainRecyclerView.findViewHolderForAdapterPosition(index) as? ProductSliderViewHolder)
                ?.notifyVariationChanged(variationId) ?: adapter.refreshItemAt(index)
        }
    }
}
