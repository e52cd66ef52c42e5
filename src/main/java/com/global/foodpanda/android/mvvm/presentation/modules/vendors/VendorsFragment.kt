/*
 * Shows the restaurant list for the current delivery area and sends taps on it to restaurant, web,
 * cart and dialog screens. Loading runs as a chain of LiveData observers: the API configuration
 * result starts the customized vendors load, then recommended, then top-rated, then special
 * dishes, then the first vendors page. Each link starts the next on failure as well as on success.
 * The vendors page result fills the accumulated vendors list, builds the VendorsAdapter on the
 * first page and hands later pages to it, and ScrollListener asks for more pages through
 * onLoadMore. Area, chain id, paging flags and the side lists are fields shared by these
 * observers, and onViewCreated resets the paging state before it starts the chain.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.vendors

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.activities.FoodWebViewActivity
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.RestaurantSuggestion
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.search.SearchActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.VendorsViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AddToCartDialog
import unnamed.AddressHolder
import unnamed.AgeGateDialog
import unnamed.AnalyticsConstants
import unnamed.FirebaseEventTracker
import unnamed.AppLinkHelper
import unnamed.AreaChangedEvent
import unnamed.EventBus
import unnamed.DeeplinkStore
import unnamed.DeliveryAreaEvent
import io.reactivex.disposables.CompositeDisposable
import unnamed.ResourceException
import unnamed.SortFilterDialogFragment
import unnamed.FilterManager
import unnamed.ImageUrlHelper
import unnamed.KeyboardHelper
import unnamed.Navigator
import unnamed.canHandleIntent
import unnamed.goToRestaurant
import unnamed.ProductOptionsDialog
import unnamed.RatingDialogFragment
import unnamed.RefreshEvent
import unnamed.RestaurantSuggestionListener
import unnamed.RestaurantsListFragment
import unnamed.ResultStatus
import unnamed.ReviewsDialogFragment
import unnamed.ScreenTracker
import unnamed.ScrollListener
import unnamed.SuggestRestaurantDialog
import unnamed.SuggestionEmailBuilder
import unnamed.ToolbarEvent
import unnamed.ToolbarVisibilityEvent
import unnamed.StringResolver
import unnamed.VendorActionListener
import unnamed.VendorListListener
import unnamed.VendorTracker
import unnamed.VendorsAdapter
import unnamed.VendorsAdapterData
import unnamed.VendorsAdapterListener
import unnamed.ViewUtils
import java.util.ArrayList

/**
 * Acts as its own item-click, vendor action, list, adapter and suggestion listener, so
 * VendorsAdapter receives this fragment three times as its listener arguments and dialogs call
 * back into it.
 */
@AndroidEntryPoint
class VendorsFragment :
    BaseNavigationFragment(),
    AdapterView.OnItemClickListener,
    VendorActionListener,
    VendorListListener,
    VendorsAdapterListener,
    RestaurantSuggestionListener {

    /**
     * Area passed to every load, filter and restaurant intent. It comes from the "a" argument or
     * saved state, falls back to AddressHolder, and is replaced by onEvent when the held area
     * changes.
     */
    private var currentArea: Area? = null
    /**
     * Kept equal to the AddressHolder area by onEvent and filled from AddressHolder in onCreate
     * when saved state has none.
     */
    var savedArea: Area? = null
    /**
     * Guards the insertion of promoted vendors at the front of the list so it happens once across
     * all pages; onViewCreated resets it for a new view.
     */
    var promotedAdded = false
    /**
     * Taken from DeeplinkStore in populateVendors; the value "ar" turns on the boolean handed to
     * VendorsAdapterData when the adapter is built.
     */
    var languageCode: String? = null
    private var vendorsAdapter: VendorsAdapter? = null
    var scrollListener: ScrollListener? = null
    /**
     * The side lists below are filled by their observers before the first vendors page arrives. A
     * failure clears its own list, and populateVendors clears most of them when no vendor was
     * loaded.
     */
    private var customizedVendors: ArrayList<Vendor> = arrayListOf()
    private var sectionVendors: ArrayList<Vendor> = arrayListOf()
    private var recommendedVendors: ArrayList<Vendor> = arrayListOf()
    private var topRatedVendors: ArrayList<Vendor> = arrayListOf()
    private var vendors: ArrayList<Vendor> = arrayListOf()
    private var specialProducts: ArrayList<Product> = arrayListOf()
    private var specialDishVendors: ArrayList<Vendor> = arrayListOf()
    private var specialMenus: ArrayList<Menu> = arrayListOf()
    private var specialDishesTitle = ""
    /**
     * -1 means no chain was given; a numeric "cn" argument or the saved state replaces it, and it
     * is passed to every loadVendors call and to the search filter.
     */
    private var chainId = -1
    /**
     * Paging state: onLoadMore adds pageSize to pageOffset, so the second request uses offset 20
     * and the third offset 40. canLoadMore turns false once availableCount is reached or the
     * "VendorsIsEmpty" failure arrives.
     */
    private var canLoadMore = true
    private var pageOffset = 0
    private val pageSize = 20
    /**
     * Created in onViewCreated with the fragment as its scope, and used by populateVendors to
     * apply filters from the arguments.
     */
    lateinit var filtersViewModel: FilterManager
    /**
     * Scoped to the activity, so its LiveData results can outlive this view; the observers are
     * tied to viewLifecycleOwner for that reason.
     */
    private val vendorsViewModel: VendorsViewModel by activityViewModels()
    private val apiConfigurationViewModel: ApiConfigurationViewModel by viewModels()
    /**
     * Stops a second tap from starting SearchActivity twice; onResume clears it when the user
     * comes back.
     */
    private var searchOpened = false
    private var loadingInProgress = false
    /**
     * Set when the arguments contain "q", and consumed once by runPendingSearch after the first
     * multi-vendor page.
     */
    private var pendingSearch = false

    lateinit var rootLayout: ConstraintLayout
    lateinit var searchLayout: ConstraintLayout
    lateinit var searchText: TextView
    lateinit var filterIcon: ImageView
    lateinit var vendorsRecyclerView: RecyclerView
    lateinit var loadingView: View

    /**
     * Holds the RefreshEvent subscription made in observeViewModels.
     */
    private val disposables = CompositeDisposable()
    /**
     * The keys below are read from saved state in onCreate; chainIdKey is also written in
     * onSaveInstanceState.
     */
    private val savedAreaKey = "saved_area"
    private val languageKey = "initial_language"
    private val chainIdKey = "chain_id"
    private val pickerTag = "picker_tag"
    private val restaurantsListTag = "RestaurantsListFragment"
    /**
     * Vendor code that sends a vendor to the app link or web view path. onItemClick needs an exact
     * match, while openVendorOrWeb accepts any code starting with it.
     */
    private val foodVendorCode = "food"
    /**
     * Request code matched in onActivityResult; together with RESULT_OK it sends the user to the
     * home screen.
     */
    private val requestCode = 500
    private val deepLinkPrefix = "com.example.app://"

    /**
     * A fresh start reads the arguments and a recreation reads the saved state. In both cases any
     * area still missing is then taken from AddressHolder.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            arguments?.let {
                currentArea = it.getParcelable("a")
                val chainIdArgument = it.getString("cn")
                // "cn" is used only when it parses as an Int: "12" gives chainId 12, while "abc"
                // or null leaves -1.
                if (chainIdArgument != null && chainIdArgument.toIntOrNull() != null) {
                    chainId = chainIdArgument.toInt()
                }
                // Once "cn" is removed, later reads of the same arguments bundle no longer see it,
                // so after a recreation chainId comes only from the saved state.
                it.remove("cn")
                // Check if there's a pending search query
                pendingSearch = it.containsKey("q")
            }
        } else {
            // Restores the fields written by the instance-state keys; a missing chain id falls
            // back to -1.
            currentArea = savedInstanceState.getParcelable("a")
            savedArea = savedInstanceState.getParcelable(savedAreaKey)
            languageCode = savedInstanceState.getString(languageKey)
            chainId = savedInstanceState.getInt(chainIdKey, -1)
        }
        // Covers both a missing "a" argument and a state without an area.
        if (currentArea == null) currentArea = AddressHolder.getArea()

        if (savedArea == null) {
            savedArea = AddressHolder.getArea()
        }

        // Runs on every creation, including recreation, with whichever area was chosen above.
        VendorTracker.trackArea(currentArea)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Before returning the view, announces the delivery-area header text for the toolbar and
        // resets ViewUtils.
        val rootView = inflater.inflate(R.layout.fragment_vendors, container, false)
        EventBus.post(
            DeliveryAreaEvent(
                false,
                StringResolver.getInstance().getText(context, null, getString(R.string.NEXTGEN_DELIVERY_TO_AREA)),
                isNestedScreen()
            )
        )
        ViewUtils.reset()

        return rootView
    }

    /**
     * Views are bound first, then the list and listeners are set up, then the paging state is
     * reset, and only after the observers exist does loadApiConfiguration start the loading chain.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rootLayout = view.findViewById(R.id.cl_root)
        searchLayout = view.findViewById(R.id.cl_search)
        searchText = view.findViewById(R.id.tv_search)
        filterIcon = view.findViewById(R.id.iv_filter)
        vendorsRecyclerView = view.findViewById(R.id.rv_vendors)
        loadingView = view.findViewById(R.id.loading_vendors)

        val mLayoutManager = LinearLayoutManager(context)
        vendorsRecyclerView.layoutManager = mLayoutManager
        vendorsRecyclerView.setHasFixedSize(true)
        vendorsRecyclerView.setItemViewCacheSize(20)
        vendorsRecyclerView.isNestedScrollingEnabled = true
        // The scroll listener calls onLoadMore when the list nears its end; populateVendors resets
        // it after each page.
        scrollListener = ScrollListener(mLayoutManager) { onLoadMore() }
        vendorsRecyclerView.addOnScrollListener(scrollListener!!)

        // Initialize FiltersViewModel
        filtersViewModel = ViewModelProviders.of(this).get(FilterManager::class.java)

        filterIcon.setOnClickListener { showFilterDialog() }
        searchLayout.setOnClickListener { openSearch() }
        // Search stays disabled until the first page has populated the adapter, where
        // populateVendors makes it clickable again.
        searchLayout.isClickable = false

        FirebaseEventTracker.getInstance().logScreenView(requireActivity(), AnalyticsConstants.vendorListPage)
        // The fragment instance can outlive its view, so the accumulated list, offset, adapter and
        // promoted flag are cleared here. Without this, a returning view would append its first
        // page to the old list.
        vendors.clear()
        pageOffset = 0
        vendorsAdapter = null
        promotedAdded = false
        canLoadMore = true

        observeViewModels()
        // The loading view covers the list until the vendors observer hides it.
        setLoadingVisible(true)
        loadApiConfiguration()
    }

    /**
     * Runs on every return to the screen: marks the screen for tracking, shows the toolbar as
     * DeeplinkStore decides, may show the rating dialog and reposts the title.
     */
    override fun onResume() {
        super.onResume()
        ScreenTracker.setCurrentScreen(AnalyticsConstants.vendorListPage)
        EventBus.post(ToolbarVisibilityEvent(DeeplinkStore.shouldShowToolbar()))
        showRatingDialogIfNeeded()
        setToolbarTitle()

        // Allow opening the search again after returning to this screen
        searchOpened = false
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard from the focused view before the screen is left, and resets the
        // tracked screen name.
        KeyboardHelper.hideKeyboard(activity, activity?.currentFocus)
        ScreenTracker.setCurrentScreen("default")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The chain id has to survive here because onCreate removed "cn" from the arguments.
        outState.putInt(chainIdKey, chainId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the EventBus refresh subscription together with the view, so it never refreshes an
        // adapter after the view is gone.
        disposables.clear()
        // Hides the toolbar and detaches the result observers together with the view.
        EventBus.post(ToolbarVisibilityEvent(false))
        removeAllObservers()
        // Clears the shared filter so the next view of this list starts unfiltered.
        FilterManager.clearFilter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            startActivity(Navigator.getHomeIntent(requireActivity()))
        }
    }

    override fun onSuggestRestaurantClicked() {
        // Opens the suggestion dialog with empty arguments; its result comes back through
        // onRestaurantSuggested.
        showDialog(SuggestRestaurantDialog.newInstance(Bundle()), SuggestRestaurantDialog.TAG, childFragmentManager)
    }

    /**
     * Builds a cart item from the product's cheapest variation and its category. It sets the cart
     * vendor only when the cart has none, and then opens either the direct add-to-cart dialog or
     * the options picker.
     */
    override fun onProductClicked(product: Product?, vendor: Vendor?, category: MenuCategory?) {
        val cartProduct = LocalShoppingCartProduct()
        cartProduct.setProduct(product)
        cartProduct.setProductVariation(product?.cheapestProductVariation)
        cartProduct.setMenuCategoryName(category?.name)
        cartProduct.setMenuName(category?.parentName)
        if (category != null) {
            cartProduct.setMenuId(category.id)
        }
        val shoppingCart = ShoppingCart.getInstanceNotNull()
        if (shoppingCart.currentVendor == null) {
            shoppingCart.setCurrentVendor(vendor)
        }
        CheckoutViewModel.setVendor(vendor)

        // Products with optionals or several variations need the picker, others go straight to the cart dialog
        val hasOptionals = product?.cheapestProductVariation?.hasMenuOptionals() == true
        // Example: one variation and no optionals opens AddToCartDialog, while two variations open
        // ProductOptionsDialog. A null product also takes the direct branch, but a dialog opens
        // there only when the vendor is known.
        if (!hasOptionals && (product == null || !product.hasMoreThanOneVariation())) {
            if (vendor != null) {
                AddToCartDialog.newInstance(cartProduct, vendor)
                    .show(childFragmentManager, AddToCartDialog::class.java.simpleName)
            }
            FirebaseEventTracker.getInstance().logVendorListClick(Vendor.VendorListType.RECOMMENDED_PRODUCTS, vendor, false)
            return
        }
        // The tag lookup stops a repeated tap from stacking a second picker over one that is
        // already open.
        if (childFragmentManager.findFragmentByTag(pickerTag) == null && vendor != null) {
            val name = vendor.name
            showDialog(
                ProductOptionsDialog.create(
                    vendorId = vendor.id,
                    product = product,
                    vendorMenuType = vendor.menuType,
                    vendorName = name
                ),
                pickerTag,
                childFragmentManager
            )
        }
        FirebaseEventTracker.getInstance().logVendorListClick(Vendor.VendorListType.RECOMMENDED_PRODUCTS, vendor, false)
    }

    override fun onRatingClicked(position: Int) {
        vendorsAdapter?.let { adapter ->
            val vendor = adapter.getVendor(position)
            // Reviews open only for vendors with at least one rating; the dialog starts with an
            // empty list plus the count and vendor id.
            if (vendor != null && vendor.ratingCount > 0) {
                showDialog(
                    ReviewsDialogFragment.newInstance(ArrayList(), vendor.ratingCount, vendor.id),
                    "ReviewsDialogFragment",
                    childFragmentManager
                )
            }
        }
    }

    override fun onCartClicked(isFromCart: Boolean) {
        val currentVendor = ShoppingCart.getInstanceNotNull().currentVendor
        val shoppingCartProducts = ShoppingCart.getInstanceNotNull().shoppingCartProducts
        // Opens the restaurant of the current cart only when the cart has a vendor and at least
        // one product. The "has_animation" extra is false for this entry.
        if (currentVendor != null && shoppingCartProducts != null && shoppingCartProducts.isNotEmpty()) {
            val intent = activity?.let { goToRestaurant(it, currentVendor, currentArea) }
            val bundle = Bundle()
            bundle.putBoolean("has_animation", false)
            intent?.putExtras(bundle)
            val activity: Activity? = activity
            if (activity != null && intent != null && canHandleIntent(activity.packageManager, intent)) {
                startActivity(intent)
                overridePendingTransitionIn()
            }
        }
    }

    override fun onFiltersCleared() {
        // Clears the adapter's filtered view and the shared filter state together, so both show
        // the same state.
        vendorsAdapter?.resetFilter()
        FilterManager.clearFilter()
    }

    override fun onVendorClicked(views: List<View>?, position: Int) {
        // Resolves the vendor from the adapter position and ignores positions with no vendor.
        vendorsAdapter?.let { adapter ->
            val vendor = adapter.getVendor(position)
            if (vendor != null) {
                FirebaseEventTracker.getInstance().logVendorListClick(null, vendor, false)
                openVendorOrWeb(vendor, views, position)
            }
        }
    }

    override fun onListVendorClicked(views: List<View>?, vendor: Vendor?, type: Vendor.VendorListType?) {
        if (vendor != null) {
            // Vendors from the horizontal lists carry no list position, so position 0 is passed
            // for tracking.
            openVendorOrWeb(vendor, views, 0)
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Ignores taps on items that are not Vendor objects and taps that have no view to animate.
        val adapter = parent?.adapter ?: return
        val vendor = (adapter.getItem(position) as? Vendor) ?: return
        if (view != null) {
            val viewList = arrayListOf(view)
            // Only an exact "food" code goes through the app or web route here; every other code
            // opens the restaurant with a shared-element transition.
            if (vendor.code == foodVendorCode) {
                openVendorOrWeb(vendor, viewList, position)
            } else {
                openVendorWithTransition(viewList, vendor)
            }
        }
    }

    override fun showsBackButton(): Boolean = false

    override fun getToolbarTitle(context: Context?): String = ""

    /**
     * With no held area the screen is left. Otherwise the cached areas follow AddressHolder, and
     * the toolbar title is reposted only when the current area actually changed.
     */
    fun onEvent(event: AreaChangedEvent) {
        val area = AddressHolder.getArea()
        if (AddressHolder.getArea() == null) {
            activity?.onBackPressed()
        } else {
            if (area != this.savedArea) {
                this.savedArea = area
            }
            if (area != this.currentArea) {
                this.currentArea = area
                setToolbarTitle()
            }
        }
    }

    /**
     * Wires the loading chain: configuration, then customized, recommended, top-rated and special
     * dishes, and finally the first vendors page. Section vendors are observed here, but none of
     * these observers starts their load.
     */
    private fun observeViewModels() {
        // Refresh event handler
        disposables.add(
            EventBus.listen(RefreshEvent::class.java)
                .subscribe { _ ->
                    vendorsAdapter?.applyCurrentFilter()
                    vendorsAdapter?.notifyDataSetChanged()
                }
        )

        // MVVM: observe customized vendors
        vendorsViewModel.customizedVendorsResult().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let { response ->
                        val responseVendors = response.vendors
                        // An empty or null result keeps the previous customized list rather than
                        // clearing it; only a failure clears it.
                        if (!responseVendors.isNullOrEmpty()) {
                            customizedVendors = ArrayList(responseVendors.toList())
                        }
                        // Starting the next load from this observer keeps the side lists in a
                        // fixed order before the vendors page, and a failure takes the same step.
                        vendorsViewModel.loadRecommendedVendors(currentArea)
                    }
                }
                ResultStatus.FAILURE -> {
                    showErrorToast(result.error)
                    customizedVendors.clear()
                    vendorsViewModel.loadRecommendedVendors(currentArea)
                }
                else -> { }
            }
        }

        // MVVM: observe recommended vendors
        vendorsViewModel.recommendedVendorsResult().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let { response ->
                        if (!response.vendors.isNullOrEmpty()) {
                            // As with customized vendors, an empty result keeps the old list and a
                            // failure clears it; both continue to top-rated.
                            recommendedVendors = ArrayList(response.vendors)
                        }
                        vendorsViewModel.loadTopRatedVendors(currentArea)
                    }
                }
                ResultStatus.FAILURE -> {
                    showErrorToast(result.error)
                    recommendedVendors.clear()
                    vendorsViewModel.loadTopRatedVendors(currentArea)
                }
                else -> { }
            }
        }

        // MVVM: observe top-rated vendors
        vendorsViewModel.topRatedVendorsResult().observe(viewLifecycleOwner) { result ->
            if (result.status == ResultStatus.SUCCESS) {
                val response = result.data
                val responseVendors = response?.vendors
                // Same rule as above: an empty result keeps the old list, and the chain always
                // moves on to special dishes.
                if (!responseVendors.isNullOrEmpty()) {
                    topRatedVendors = responseVendors as ArrayList<Vendor>
                }
                vendorsViewModel.loadSpecialDishes(currentArea)
            } else if (result.status == ResultStatus.FAILURE) {
                showErrorToast(result.error)
                topRatedVendors.clear()
                vendorsViewModel.loadSpecialDishes(currentArea)
            }
        }

        // MVVM: observe section vendors
        vendorsViewModel.sectionVendorsResult().observe(viewLifecycleOwner) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    result.data?.let { response ->
                        response.vendors?.let {
                            sectionVendors = ArrayList(it)
                        }
                    }
                }
                ResultStatus.FAILURE -> {
                    showErrorToast(result.error)
                    sectionVendors.clear()
                }
                else -> { }
            }
        }

        // MVVM: observe special dishes
        vendorsViewModel.specialDishesResult().observe(viewLifecycleOwner) { result ->
            if (result.status == ResultStatus.SUCCESS) {
                // A success replaces the products, vendors, menus and title together. A success
                // with no data leaves them unchanged but still requests the first page.
                result.data?.let { data ->
                    specialProducts = data.productsWithOpenVendors
                    specialDishVendors = data.vendors
                    specialMenus = data.menus
                    specialDishesTitle = data.title
                }
                // pageOffset is 0 here because onViewCreated reset it, so this requests the first
                // page of pageSize vendors.
                vendorsViewModel.loadVendors(currentArea, chainId, pageOffset, pageSize)
            } else if (result.status == ResultStatus.FAILURE) {
                // The "EmptyList" failure means no special dishes and shows no toast; the first
                // page is requested either way.
                if (result.error?.message != "EmptyList") {
                    showErrorToast(result.error)
                }
                vendorsViewModel.loadVendors(currentArea, chainId, pageOffset, pageSize)
            }
        }

        // MVVM: observe vendor page with routing logic
        vendorsViewModel.vendorsResult().observe(viewLifecycleOwner) { result ->
            if (result.status == ResultStatus.SUCCESS) {
                result.data?.let { response ->
                    if (response.vendors.size == 1 && response.availableCount == 1) {
                        // Single vendor - open directly
                        val vendor = response.vendors[0]
                        openVendorPage(vendor)
                        // After 50 ms the list is popped so that back from the restaurant skips
                        // it, unless isClosing() reports true.
                        Handler().postDelayed({ if (!isClosing()) activity?.onBackPressed() }, 50L)
                    } else {
                        // Multiple vendors - normal flow
                        checkAgeGate()
                        if (result.data != null) {
                            // forceLoad is true only while nothing has been accumulated yet. The
                            // first page therefore applies the argument filters, and later pages
                            // do not.
                            populateVendors(result.data, vendors.isEmpty())
                        }
                        VendorTracker.trackVendorImpressions(response.vendors)
                        runPendingSearch()
                    }
                    // Don't load the next page once all available vendors are loaded
                    if (response.availableCount <= vendors.size) {
                        canLoadMore = false
                    }
                }
            } else if (result.status == ResultStatus.FAILURE) {
                // The "VendorsIsEmpty" failure ends paging without a toast; other failures show
                // their message and leave paging enabled.
                if (result.error?.message == "VendorsIsEmpty") {
                    canLoadMore = false
                } else {
                    showErrorToast(result.error)
                }
            }
            // Runs for every emitted status, so any result hides the loading view and shows the
            // list.
            setLoadingVisible(false)
        }

        // MVVM: observe API configuration, then start loading the customized vendors
        apiConfigurationViewModel.configurationLiveData.observe(viewLifecycleOwner, Observer { result ->
            when (result.status) {
                // The configuration only gates the start: success and failure both begin the
                // customized load, and a failure is just logged.
                ResultStatus.SUCCESS -> vendorsViewModel.loadCustomizedVendors(currentArea)
                ResultStatus.FAILURE -> {
                    result.error?.message?.let {
                        Log.d(VendorsFragment::class.java.simpleName, it)
                    }
                    vendorsViewModel.loadCustomizedVendors(currentArea)
                }
                else -> { }
            }
        })
    }

    /**
     * Stays silent when there is no error or when its message is null or empty.
     */
    private fun showErrorToast(error: ResourceException?) {
        error?.let {
            if (!it.message.isNullOrEmpty()) {
                Toast.makeText(context, it.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Appends one vendors page and syncs deep-link events and language from DeeplinkStore. It
     * builds the adapter on the first call or passes the list to it later, and on the first page
     * applies the argument filters.
     */
    private fun populateVendors(finalResponse: VendorsResponse?, forceLoad: Boolean) {
        val deepLinkEvents = finalResponse?.events
        val deepLinkStore = DeeplinkStore.getCountryLocalData()
        // Resets the scroll listener for the newly loaded page so it can ask for the next one.
        scrollListener?.reset()

        // Events are replaced on every page, and a response without events clears them.
        if (deepLinkEvents != null) {
            deepLinkStore.setsCurrentEvents(ArrayList(deepLinkEvents))
        } else {
            deepLinkStore.setsCurrentEvents(ArrayList())
        }

        if (deepLinkStore.language != null) {
            languageCode = deepLinkStore.language.lanCode
        }

        finalResponse?.let {
            vendors.addAll(ArrayList(it.vendors))
            // Example: a first page of 20 vendors with 3 promoted yields 23 entries with the
            // promoted ones first. A second page of 20 is appended at the end to give 43, and its
            // promoted vendors are ignored.
            if (!it.promotedVendors.isNullOrEmpty() && !promotedAdded) {
                vendors.addAll(0, it.promotedVendors)
                promotedAdded = true
            }
        }

        // With no vendors at all the side sections are emptied, so the adapter built next shows
        // none of them.
        if (vendors.isEmpty()) {
            recommendedVendors.clear()
            topRatedVendors.clear()
            customizedVendors.clear()
            sectionVendors.clear()
            specialProducts.clear()
        }

        if (loadingInProgress) {
            loadingInProgress = false
        }

        val translationAll = StringResolver.getInstance()
            .getTranslation(context, null, getString(R.string.NEXTGEN_ALL_RESTAURANTS))
        // Falls back to the bundled string when StringResolver has no translation for "all
        // restaurants".
        val translationAllValue =
            if (translationAll.isNullOrEmpty()) getString(R.string.NEXTGEN_ALL_RESTAURANTS) else translationAll

        // The adapter is built once per view from the current lists; later pages hand it the whole
        // accumulated list, not just the new page.
        if (vendorsAdapter == null) {
            vendorsAdapter = VendorsAdapter(
                JumiaFoodApplication.getAppContext(),
                VendorsAdapterData(
                    if (deepLinkEvents != null) ArrayList(deepLinkEvents) else ArrayList(),
                    translationAllValue,
                    this.vendors,
                    recommendedVendors,
                    topRatedVendors,
                    customizedVendors,
                    sectionVendors,
                    specialProducts,
                    specialDishVendors,
                    specialMenus,
                    specialDishesTitle,
                    ImageUrlHelper.getSizedImageUrl(context, ImageUrlHelper.ImageSize.VENDOR_LIST),
                    languageCode == "ar",
                    ApiConfigurationViewModel.getConfiguration()
                ),
                this,
                this,
                this,
                ApiConfigurationViewModel.getConfiguration()
            )

            // Puts the filter state held by FilterManager (cuisine, quick, budget and global-deals
            // filters) back onto the new adapter.
            FilterManager.getOrCreateFilter()?.let { vendorsAdapter!!.applyCurrentFilter() }
            vendorsRecyclerView.adapter = vendorsAdapter
        } else {
            vendorsAdapter?.addVendors(vendors)
        }

        // The first populated page makes search clickable after onViewCreated disabled it.
        searchLayout.isClickable = true

        // Each argument is removed as soon as it is read, so these filters apply once. Example: qf
        // ["x"] with "op" and "fd" true gives extraTags ["x", "onlinepayment", "delivery"], which
        // are passed with "fc", "bt" and "srt" to updateFilters.
        if (forceLoad) {
            val extraTags = arrayListOf<String>()
            val args = arguments
            val qfList: java.util.ArrayList<String>? = args?.getStringArrayList("qf")?.also { args.remove("qf") }
            val fcList: java.util.ArrayList<String>? = args?.getStringArrayList("fc")?.also { args.remove("fc") }
            val op: Boolean = args?.let { val v = it.getBoolean("op", false); it.remove("op"); v } ?: false
            val fd: Boolean = args?.let { val v = it.getBoolean("fd", false); it.remove("fd"); v } ?: false
            val sort: String? = args?.getString("srt")?.also { args.remove("srt") }
            val bt: java.util.ArrayList<String>? = args?.getStringArrayList("bt")?.also { args.remove("bt") }
            qfList?.let { extraTags.addAll(it) }
            if (op == true) extraTags.add("onlinepayment")
            if (fd == true) extraTags.add("delivery")
            filtersViewModel.updateFilters(vendors, extraTags, fcList, bt, sort, true)
        }
    }

    // region private utility methods

    private fun runPendingSearch() {
        // The flag is cleared before the list opens, so a later page never opens it again, even
        // when the vendor list was empty and nothing opened.
        if (pendingSearch) {
            pendingSearch = false
            openVendorListFragment()
        }
    }

    /**
     * Detaches this fragment's observers from each vendors LiveData in onDestroyView.
     */
    private fun removeAllObservers() {
        vendorsViewModel.vendorsResult().removeObservers(this)
        vendorsViewModel.recommendedVendorsResult().removeObservers(this)
        vendorsViewModel.topRatedVendorsResult().removeObservers(this)
        vendorsViewModel.customizedVendorsResult().removeObservers(this)
        vendorsViewModel.specialDishesResult().removeObservers(this)
        vendorsViewModel.sectionVendorsResult().removeObservers(this)
    }

    /**
     * Shows the age gate only when the configuration enables it and DeeplinkStore reports it not
     * yet confirmed. It runs on each multi-vendor page result.
     */
    private fun checkAgeGate() {
        val configurationsResponse = ApiConfigurationViewModel.getConfiguration()
        val showAgeGate = configurationsResponse?.isAgeGateEnabled
        val ageGateDisplayed = DeeplinkStore.isAgeGateConfirmed()
        if (showAgeGate != null && showAgeGate && !ageGateDisplayed) {
            val ageGateDialog = AgeGateDialog.newInstance()
            ageGateDialog.setOnDeclineListener { onAgeGateDeclined(ageGateDialog) }
            showDialog(ageGateDialog, AgeGateDialog.TAG, childFragmentManager)
        }
    }

    private fun onAgeGateDeclined(ageGateDialog: AgeGateDialog) {
        // Declining leaves the list by closing the dialog and then pressing back on the activity.
        ageGateDialog.dismiss()
        // After declining, the dialog closes and this screen is left.
        activity?.onBackPressed()
    }

    /**
     * Loading view and list are mutually exclusive: exactly one of them is visible.
     */
    private fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            loadingView.visibility = View.VISIBLE
            vendorsRecyclerView.visibility = View.GONE
        } else {
            loadingView.visibility = View.GONE
            vendorsRecyclerView.visibility = View.VISIBLE
        }
    }

    private fun onLoadMore() {
        // Paging pauses while a filter is active. Otherwise the offset grows by pageSize, e.g.
        // from 20 to 40, and the result arrives through the vendors observer.
        if (canLoadMore && !FilterManager.isFilterActive()) {
            pageOffset += pageSize
            vendorsViewModel.loadVendors(currentArea, chainId, pageOffset, pageSize)
        }
    }

    private fun loadApiConfiguration() {
        // Starts the loading chain; its result reaches the configuration observer set up in
        // observeViewModels.
        apiConfigurationViewModel.refreshConfiguration()
    }

    private fun openSearch() {
        // Area and chain id are put on the shared filter before SearchActivity starts, so the
        // search can read them from FilterManager.
        if (!searchOpened) {
            searchOpened = true

            FilterManager.getOrCreateFilter()?.area = currentArea
            FilterManager.getOrCreateFilter()?.chainId = chainId

            val intent = Intent(requireContext(), SearchActivity::class.java)
            requireActivity().startActivity(intent)
        }
    }

    private fun showFilterDialog() {
        val activity = activity ?: return
        // Shown on the activity's fragment manager rather than the child one, with the current
        // area.
        val filterDialog = SortFilterDialogFragment.create(currentArea)
        filterDialog.show(activity.supportFragmentManager, SortFilterDialogFragment::class.java.name)
    }

    private fun showRatingDialogIfNeeded() {
        // A last order with status "not_rated" or "rating" shows the dialog. Its status is set to
        // "wont_rate" first, so returning to the screen does not show it again.
        val lastOrder = ApiConfigurationViewModel.getLastOrder()
        if (lastOrder != null) {
            val ratingStatus = DeeplinkStore.getOrderRatingStatus(lastOrder.orderCode, "no_status")
            if (ratingStatus != null && (ratingStatus == "not_rated" || ratingStatus == "rating")) {
                DeeplinkStore.setOrderRatingStatus(lastOrder.orderCode, "wont_rate")
                val ratingDialog = RatingDialogFragment.newInstance(lastOrder, AnalyticsConstants.vendorListPage, object : RatingDialogFragment.Listener {
                    override fun onDismissed(lastOrder: LastOrder) {
                        // On dismissal a missing status defaults to "rating", and any status other
                        // than "rated" becomes "wont_rate".
                        val ratingStatus = DeeplinkStore.getOrderRatingStatus(lastOrder.orderCode, "rating")
                        if (ratingStatus != null && ratingStatus != "rated") {
                            DeeplinkStore.setOrderRatingStatus(lastOrder.orderCode, "wont_rate")
                        }
                    }

                    override fun onPrimaryAction() {
                        onRatingAccepted(true, 0)
                    }

                    override fun onSecondaryAction() {
                        onRatingDeclined(false, 0)
                    }
                })
                activity?.let {
                    ratingDialog.show(it.supportFragmentManager, RatingDialogFragment::class.java.simpleName)
                }
            }
        }
    }

    private fun setToolbarTitle() {
        // Posts the "all restaurants" title for the toolbar; called on resume and when the area
        // changes.
        val title = StringResolver.getString(context, R.string.NEXTGEN_ALL_RESTAURANTS)
        EventBus.post(ToolbarEvent(ToolbarItem(title, true)))
    }

    private fun openVendorListFragment() {
        // Uses the fragment's own arguments bundle when present, so the area, the removed "q" and
        // the vendor list go into that same bundle.
        val bundle = arguments ?: Bundle()
        currentArea?.let { bundle.putParcelable("area", it) }

        if (bundle.containsKey("q")) {
            bundle.remove("q")
        }

        // Opens the list only when vendors were loaded, passing the accumulated list under
        // "vendor_list".
        if (vendors.isNotEmpty()) {
            bundle.putParcelableArrayList("vendor_list", vendors)

            val restaurantsListFragment = RestaurantsListFragment.newInstance(bundle)
            showDialog(restaurantsListFragment, restaurantsListFragment.tag, childFragmentManager)
            FirebaseEventTracker.getInstance().logScreenName(restaurantsListTag)
        }
    }

    fun openVendorPage(vendor: Vendor) {
        // Marks the restaurant intent with the "search" extra and starts it only when an activity
        // is attached and the intent can be handled.
        val intent = activity?.let { goToRestaurant(it, vendor, currentArea) }
        if (intent != null) {
            val activity: Activity? = activity
            if (activity != null && canHandleIntent(activity.packageManager, intent)) {
                intent.putExtra("search", true)
                startActivity(intent)
                overridePendingTransitionIn()
            }
        }
    }

    private fun openVendorWithoutTransition(vendor: Vendor) {
        // Plain start with no shared elements and no custom animation.
        val intent = activity?.let { goToRestaurant(it, vendor, currentArea) }
        if (intent != null && activity != null && activity?.packageManager != null
            && canHandleIntent(activity!!.packageManager, intent)
        ) {
            startActivity(intent)
        }
    }

    private fun openVendorWithTransition(transitionViews: List<View>?, vendor: Vendor) {
        val intent = activity?.let { goToRestaurant(it, vendor, currentArea) }
        // The shared-element path is used only when there is an image and the vendor is not a darkstore.
        // Every other case takes the plain open.
        if (intent != null && activity != null && transitionViews != null && vendor.isImageAvailable
            && vendor.menuType != Vendor.MENU_TYPE_DARKSTORES
        ) {
            val fragmentActivityLocal = activity
            if (fragmentActivityLocal != null) {
                val pairs = ArrayList<Pair<View, String>>()
                if (fragmentActivityLocal.findViewById<View?>(android.R.id.navigationBarBackground) != null) {
                    pairs.add(
                        Pair.create(
                            fragmentActivityLocal.findViewById<View>(android.R.id.navigationBarBackground),
                            "android:navigation:background"
                        )
                    )
                }

                for (i in transitionViews.indices) {
                    pairs.add(
                        Pair.create(
                            transitionViews[i],
                            getString(R.string.shared_element_name) + i
                        )
                    )
                }

                val options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    fragmentActivityLocal,
                    *pairs.toTypedArray()
                )
                if (canHandleIntent(fragmentActivityLocal.packageManager, intent)) {
                    startActivity(intent, options.toBundle())
                    overridePendingTransitionIn()
                }
            }
        } else {
            openVendorWithoutTransition(vendor)
        }
    }

    private fun trackAndOpenVendor(transitionViews: List<View>?, position: Int, vendor: Vendor) {
        // Tracks the click with vendor id, open state, position, promotion and express delivery
        // before opening.
        val expressDelivery = vendor.isExpressDeliveryAvailable

        VendorTracker.trackVendorClick(
            vendor.id.toString(), vendor.isOpen, position,
            vendor.isVendorPromoted, expressDelivery
        )

        // Closed vendors and taps without views skip the shared-element animation.
        if (!transitionViews.isNullOrEmpty() && vendor.isOpen) {
            openVendorWithTransition(transitionViews, vendor)
        } else {
            openVendorWithoutTransition(vendor)
        }
    }

    private fun openVendorOrWeb(vendor: Vendor, transitionViews: List<View>?, position: Int) {
        // Codes starting with "food" open the app intent when it can be handled, and otherwise
        // open FoodWebViewActivity with the vendor's webPath as "url". All other vendors go
        // through tracking and the restaurant screen.
        if (vendor.code?.startsWith(foodVendorCode) == true) {
            val appIntent = AppLinkHelper.createAppIntent()
            if (AppLinkHelper.canOpen(JumiaFoodApplication.getAppContext(), appIntent)) {
                startActivity(appIntent)
                overridePendingTransitionIn()
            } else {
                val webIntent = Intent(
                    JumiaFoodApplication.getAppContext(),
                    FoodWebViewActivity::class.java
                )

                val bundle = Bundle()
                bundle.putString("url", vendor.webPath)

                webIntent.putExtras(bundle)
                startActivity(webIntent)
                overridePendingTransitionIn()
            }
        } else {
            trackAndOpenVendor(transitionViews, position, vendor)
        }
    }

    private fun overridePendingTransitionIn() {
        // Slide animation used after the restaurant, cart and web launches.
        activity?.overridePendingTransition(R.anim.in_right, R.anim.out_left)
    }

    override fun onRestaurantSuggested(restaurantSuggestion: RestaurantSuggestion?) {
        // A suggestion is valid only when both the restaurant name and the street are non-empty;
        // anything else shows the missing-data message.
        val restaurantName = restaurantSuggestion?.restaurantName
        val street = restaurantSuggestion?.street
        val isValidSuggestion = !restaurantName.isNullOrEmpty() && !street.isNullOrEmpty()

        // Builds the subject, chooser hint, error text and field labels from translations, and
        // joins the body with a share footer. sendEmail gets two callbacks: one starts the intent,
        // the other shows a toast.
        if (isValidSuggestion && restaurantSuggestion != null && context != null) {
            context?.let { context ->
                val translations = StringResolver.getInstance()
                val subject = translations.getText(context, null, getString(R.string.NEXTGEN_SUGGEST_EMAIL)).toString()
                val hint = translations.getText(context, null, getString(R.string.NEXTGEN_SUGGEST_EMAIL_TITLE)).toString()
                val errorMessage = translations.getText(context, null, getString(R.string.NEXTGEN_SUGGEST_ERROR)).toString()
                val restaurantNameHint =
                    translations.getText(context, null, getString(R.string.NEXTGEN_NAME_OF_RESTAURANT)).toString()
                val streetHint = translations.getText(context, null, getString(R.string.NEXTGEN_STREET)).toString()
                val shareText = StringResolver.getString(context, R.string.NEXTGEN_RATE_APP_BODY)

                val emailBody = SuggestionEmailBuilder.buildBody(restaurantNameHint, streetHint, restaurantSuggestion)
                val footer = SuggestionEmailBuilder.buildFooter(shareText)

                SuggestionEmailBuilder.sendEmail(
                    context,
                    subject,
                    hint,
                    emailBody + footer,
                    errorMessage,
                    { context.startActivity(it) },
                    { t -> Toast.makeText(context, t, Toast.LENGTH_SHORT).show() }
                )
            }
        } else {
            ViewUtils.showMessage(activity, R.string.NEXTGEN_ERROR_REQUIRED_DATA_MISSING)
        }
    }

    // endregion
}
