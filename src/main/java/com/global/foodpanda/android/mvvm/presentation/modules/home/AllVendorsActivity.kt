/*
 * Shows a paged list of vendors for an area and an optional chain id, grouped by cuisine tabs,
 * with a promoted-vendor carousel, an active-filter bar and an optional banner ad. onCreate reads
 * the intent extras, resets the shared filter state, binds views and wires listeners, then starts
 * loading the API configuration. Only a successful configuration starts the first vendor page and
 * the promoted-vendor observer. Each vendor page is merged into the activity's vendors and
 * cuisines lists, kept unique by id, and pushed to the view model cache. The shared VendorsAdapter
 * then shows that data filtered by the selected cuisine tab. Scrolling, filter changes, loading
 * overlays and empty checks arrive as EventBus events, and their subscriptions stay in disposables
 * until onDestroy.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.shimmer.ShimmerFrameLayout
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.mvvm.data.models.Cuisine
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.search.SearchActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AllVendorsViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.material.tabs.TabLayout
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AdRequestFactory
import unnamed.AdViewFactory
import unnamed.AnalyticsLogger
import unnamed.DeeplinkStore
import unnamed.EmptyCheckEvent
import unnamed.EventBus
import unnamed.EventsHelper
import unnamed.ExitDialog
import unnamed.FilterBottomSheet
import unnamed.FilterChangeEvent
import unnamed.FilterViewModel
import unnamed.LoadMoreEvent
import unnamed.LoadingEvent
import unnamed.OverlayEvent
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.ScrollListener
import unnamed.SortOptions
import unnamed.TranslationProvider
import unnamed.VendorEvent
import unnamed.VendorListTracker
import unnamed.VendorsAdapter
import io.reactivex.disposables.CompositeDisposable
@AndroidEntryPoint
class AllVendorsActivity : Hilt_AllVendorsActivity() {
    lateinit var rootLayout: LinearLayoutCompat

    lateinit var toolbar: Toolbar

    @JvmField
    val localizer: TranslationProvider = TranslationProvider.instance()

    /**
     * The tab layout that contains all cuisines in tabs
     */
    lateinit var cuisinesTab: TabLayout

    lateinit var toolbarTitle: TextView

    lateinit var filterImage: ImageView

    private lateinit var searchTextView: TextView

    /**
     * The recycler view which will contain all vendors
     */
    lateinit var vendorsRecycler: RecyclerView

    /**
     * The nested scrolling view whose scroll changes trigger loading more vendors
     */
    lateinit var nestedScrollView: NestedScrollView

    /**
     * The view which will contain the layout for all active filters
     */
    lateinit var filterLayout: LinearLayout

    /**
     * The view which will contain the layout when no vendors are found
     */
    lateinit var emptyVendorLayout: LinearLayout

    /**
     * The title of promoted slider
     */
    lateinit var sliderTitle: FoodPandaTextView

    lateinit var tvAll: FoodPandaTextView

    /**
     * The carousel which will contain promoted vendors
     */
    lateinit var sliderRecycler: RecyclerView

    /**
     * The shimmer layout for promoted vendors
     */
    lateinit var loadingPromotedSlider: ShimmerFrameLayout

    /**
     * The shimmer layout for all vendors
     */
    lateinit var loadingAllVendors: ShimmerFrameLayout

    /**
     * The shimmer layout for cuisines tabs
     */
    lateinit var loadingCuisines: ShimmerFrameLayout

    /**
     * The view shown together with the promoted slider
     */
    lateinit var trustedPartners: View

    //region Filter

    /**
     * The view that displays active filters
     */
    lateinit var tvFilter: TextView

    /**
     * The delete image to clear all filters when user taps on this
     */
    lateinit var ivDeleteFilters: ImageView

    //endregion Filter

    private val vendorsViewModel: AllVendorsViewModel by viewModels()
    /**
     * Loaded in observeApiConfig. Its success is what allows this screen to make any vendor
     * request.
     */
    private val apiConfigViewModel: ApiConfigurationViewModel by viewModels()
    /**
     * Instance-level filter model, used for filter paging and for passing the current vendor list
     * to filtering. Calls made on the FilterViewModel type itself hold the filter state that is
     * shared outside this instance.
     */
    private val filterViewModel: FilterViewModel by viewModels()

    /**
     * The number of vendors to load with every load of data
     */
    private val pageSize = 20

    /**
     * The offset needed for pagination, increases with every load of data to avoid getting the same items
     * in a second load
     */
    private var offset = 0
    private var isFirstLoad = true
    /**
     * Set only after a successful promoted response that has a non-null list. It decides whether
     * tab 0 and clearing filters bring the carousel back.
     */
    private var isPromotedLoaded = false
    /**
     * Every vendor received so far across pages, kept unique by id. Its size is compared with
     * availableCount to decide whether another page exists.
     */
    private var vendors = ArrayList<Vendor>()
    /**
     * Cuisine tab data. Once the first response is applied, the synthetic All entry sits at index
     * 0, and tab positions index straight into this list.
     */
    private var cuisines = ArrayList<Cuisine?>()
    /**
     * Starts at 0, which is the id given to the All cuisine, so the first list shows every vendor.
     */
    private var selectedCuisineId: Int? = 0

    /**
     * The disposable to manage the lifecycle of the observer of event bus
     * Should be disposed onDestroy method
     */
    private val disposables = CompositeDisposable()

    /**
     * The number of vendors available as reported by the last response
     */
    var availableCount: Int = 0

    private var area: Area? = null
    /**
     * Stays 0 unless the cn extra carries digits. It is passed with every vendor request.
     */
    private var chainId: Int = 0

    /**
     * Renders the events layout from the first page. It is cleared whenever any VendorEvent is
     * posted.
     */
    var eventsHelper = EventsHelper()
        private set
    private var vendorsAdapter: VendorsAdapter? = null
    /**
     * Kept so updateVendorList can reset it after each list change.
     */
    private var scrollListener: ScrollListener? = null

    /**
     * Clears the vendor list tracker before leaving. This also runs when the age gate's exit
     * dialog calls onBackPressed.
     */
    override fun onBackPressed() {
        VendorListTracker.clear()
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_vendors)
        // Extras are read first so that area and chainId are set before any vendor request.
        readIntentExtras()

        // Resets paging, the vendor list and the filter state. The filter state is held outside
        // this instance, so it may still carry values from an earlier visit.
        offset = pageSize * 0
        vendors.clear()
        FilterViewModel.clearFilter()
        FilterViewModel.setFilterApplied(false)

        // Views must be bound before the toolbar, ads and listeners touch them. observeApiConfig
        // runs last because its success callback loads vendors into those views.
        bindViews()
        setupToolbar()
        setupAds()
        setupFilterClickListeners()
        observeEvents()
        observeApiConfig()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops every EventBus subscription so later events no longer reach this activity's views,
        // and clears the shared filter.
        disposables.clear()
        FilterViewModel.clearFilter()
    }

    private fun setupToolbar() {
        initBaseViews()
        toolbar.setNavigationIcon(R.drawable.ic_back_arrow_black)
        toolbarTitle.text = getToolbarTitle()

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { onNavigationClicked(this, it) }
    }

    /**
     * Uses the current service's name when it has non-blank text. A missing service, or a null or
     * blank name, falls back to the translated All vendors string.
     */
    private fun getToolbarTitle(): String? {
        val service = JumiaFoodApplication.currentService()
        return service?.let {
            service.serviceName.takeUnless { it.isNullOrBlank() }
                ?: localizer.getTranslation(this, null, getString(R.string.NEXTGEN_HOMEPAGE_ALL_VENDORS))
        } ?: localizer.getTranslation(this, null, getString(R.string.NEXTGEN_HOMEPAGE_ALL_VENDORS))
    }

    private fun bindViews() {
        rootLayout = findViewById(R.id.root)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbar_title)
        filterImage = findViewById(R.id.filter_image)
        cuisinesTab = findViewById(R.id.tab_cuisines)
        vendorsRecycler = findViewById(R.id.vendorsRV)
        nestedScrollView = findViewById(R.id.nestedScrollView)
        filterLayout = findViewById(R.id.filtersLayout)
        emptyVendorLayout = findViewById(R.id.emptyVendors_LL)
        sliderTitle = findViewById(R.id.slider_title)
        tvAll = findViewById(R.id.tv_all)
        sliderRecycler = findViewById(R.id.slider_recycler)
        loadingPromotedSlider = findViewById(R.id.loading_promoted_slider)
        loadingAllVendors = findViewById(R.id.loading_all_vendors)
        loadingCuisines = findViewById(R.id.loading_cuisines)
        trustedPartners = findViewById(R.id.trustedPartners)
        searchTextView = findViewById(R.id.search_text_view)

        tvFilter = findViewById(R.id.filtersTextView)
        ivDeleteFilters = findViewById(R.id.deleteFiltersButton)

        // Every scroll change posts a LoadMoreEvent. The subscriber in observeEvents decides
        // whether a page is actually fetched.
        scrollListener = ScrollListener {
            onScrollChanged(it)
        }
        nestedScrollView.setOnScrollChangeListener(scrollListener)

        searchTextView.setOnClickListener {
            openSearch(this, it)
        }

        // Created here, but updateVendorList attaches it to vendorsRecycler only when a new list
        // is set.
        vendorsAdapter = VendorsAdapter(isShopMode = true)

    }

    /**
     * The remote config flag enable_gam_ads decides whether the ad container is shown at all.
     */
    private fun setupAds() {
        val layout = findViewById<FrameLayout>(R.id.ad_container)
        val remote = FirebaseRemoteConfig.getInstance()
        val gamEnabled = remote.getBoolean("enable_gam_ads")

        if (!gamEnabled) {
            layout.visibility = android.view.View.GONE
            return
        }
        // When the factory returns null, nothing is added and the container keeps its visibility.
        val adView = AdViewFactory.createAdView(this, AdViewFactory.AdType.VENDOR_LIST)

        adView?.let {
            layout.addView(it)
            val adRequest = AdRequestFactory.build()
            it.loadAd(adRequest)

            // A failed ad load hides the container so no empty space is left.
            it.adListener = object : AdListener() {
                override fun onAdFailedToLoad(error: LoadAdError) {
                    super.onAdFailedToLoad(error)
                    layout.visibility = View.GONE
                }
            }
        }

    }


    /**
     * Each extra is applied only when it is present and non-null: sb goes to the application, cn
     * becomes chainId and a becomes area.
     */
    private fun readIntentExtras() {
        intent?.let {
            if (intent.hasExtra("sb") && intent.getStringExtra("sb") != null) {
                intent.getStringExtra("sb")?.let { it1 -> JumiaFoodApplication.setSb(it1) }
            }
            if (intent.hasExtra("cn") && intent.getStringExtra("cn") != null) {
                // A chain deep link starts a new vendor list, so the tracker is cleared first.
                VendorListTracker.clear()
                val chainIdString = intent.getStringExtra("cn")
                chainIdString?.let {
                    // Only digits are kept, so c-123 gives 123. A value with no digits, or one too
                    // long for an Int, leaves chainId unchanged because toIntOrNull returns null.
                    val digits = it.filter { char -> char.isDigit() }
                    chainId = digits.toIntOrNull() ?: chainId
                }
            }

            if (intent.hasExtra("a") && intent.getParcelableExtra<Area?>("a") != null) {
                area = intent.getParcelableExtra("a")
            }
        }
    }

    private fun setupFilterClickListeners() {
        filterImage.setOnClickListener { onFilterImageClicked(this, it) }
        ivDeleteFilters.setOnClickListener { onClearFiltersClicked(this, it) }
    }

    /**
     * Subscribes to six event types and adds every subscription to disposables, so onDestroy can
     * release them.
     */
    private fun observeEvents() {
        val loadMoreDisposable = EventBus.listen(LoadMoreEvent::class.java)
            .subscribe{
                // There are more vendors available and we still have ones for next results
                if (availableCount > vendors.size &&
                    !FilterViewModel.isFiltering()
                ) {
                    // Example with pageSize 20 and availableCount 45. After the first page vendors
                    // holds 20, so offset becomes 20. After the second page, 40 is below 45, so
                    // offset becomes 40. After the third page, 45 is not above 45, so no further
                    // page is requested. No pages are fetched while filtering is active.
                    offset += pageSize
                    loadVendors(false)
                }
            }

        val filterChangeDisposable = EventBus.listen(FilterChangeEvent::class.java).subscribe{
            FilterViewModel.setFilterApplied(FilterViewModel.isFilterApplied())
            // While a filter is applied the cuisine tabs are hidden and the filter bar is shown;
            // otherwise the reverse.
            cuisinesTab.visibility =
                if (FilterViewModel.isFilterApplied()) View.GONE else View.VISIBLE
            filterLayout.visibility =
                if (FilterViewModel.isFilterApplied()) View.VISIBLE else View.GONE

            updateEmptyState(false)
            // The carousel is shown only when no filter is applied.
            updateSlider(!FilterViewModel.isFilterApplied())

            if (FilterViewModel.isFilterApplied()) {
                filterImage.setImageDrawable(getDrawable(R.drawable.ic_filter_active_homepage))
                // Clearing the adapter lets the filtered results replace the cuisine list. The
                // summary text is then rebuilt from the current filter.
                vendorsAdapter?.clearItems()
                updateFilterText()
            } else {
                filterImage.setImageDrawable(getDrawable(R.drawable.ic_filter_homepage))
                // With no filter, selecting tab 0 returns to the All cuisine list.
                cuisinesTab.selectTab(cuisinesTab.getTabAt(0))
            }
            vendorsAdapter?.notifyDataSetChanged()
        }

        val emptyCheckDisposable = EventBus.listen(EmptyCheckEvent::class.java)
            .subscribe{
                // The empty layout is shown only when the adapter has zero items; the accumulated
                // vendors list is not checked.
                if (vendorsAdapter?.itemCount == 0)
                    updateEmptyState(true)
            }

        val loadingDisposable = EventBus.listen(LoadingEvent::class.java)
            .subscribe{
                showLoading(true, 0)
            }

        val overlayDisposable = EventBus.listen(OverlayEvent::class.java)
            .subscribe{
                showProgress(true, 0)
            }

        disposables.add(
            EventBus.listen(VendorEvent::class.java)
                .subscribe{
                    // Any VendorEvent clears the events layout.
                    eventsHelper.clear()
                })
        disposables.add(loadMoreDisposable)
        disposables.add(filterChangeDisposable)
        disposables.add(emptyCheckDisposable)
        disposables.add(loadingDisposable)
        disposables.add(overlayDisposable)
    }

    private fun observeApiConfig() {
        apiConfigViewModel.load()
        // The LiveData observer is bound to this activity's lifecycle, so it delivers results only
        // while the screen is active.
        apiConfigViewModel.configResult.observe(this) { result: Resource<ApiConfiguration> ->
            when (result.status) {
                ResultStatus.LOADING -> {
                    loadingAllVendors.visibility = View.VISIBLE
                    loadingCuisines.visibility = View.VISIBLE
                    loadingPromotedSlider.visibility = View.VISIBLE
                }

                ResultStatus.FAILURE -> {
                    showProgress(false, 0)
                    loadingAllVendors.visibility = View.GONE
                    loadingCuisines.visibility = View.GONE
                    loadingPromotedSlider.visibility = View.GONE
                    // The toast appears only when the error carries a message.
                    result.error?.message?.let { Toast.makeText(this, it, Toast.LENGTH_LONG).show() }
                }

                ResultStatus.SUCCESS -> {
                    // The first page is requested as a new list at offset 0. Promoted vendors are
                    // observed only after configuration succeeds.
                    showProgress(true, 0)
                    loadVendors(true)
                    observePromotedVendors()
                }

                else -> {}
            }
        }
    }

    private fun observePromotedVendors() {
        vendorsViewModel.clearPromoted()
        vendorsViewModel.promotedVendors.observe(
            this
        ) { result: Resource<VendorsResponse?> ->
            when (result.status) {
                ResultStatus.LOADING -> loadingPromotedSlider.visibility = View.VISIBLE

                // A failed request hides the carousel and its shimmer.
                ResultStatus.FAILURE -> {
                    updateSlider(false)
                    loadingPromotedSlider.visibility = View.GONE
                }

                ResultStatus.SUCCESS -> {
                    loadingPromotedSlider.visibility = View.GONE
                    val promotedVendors = result.data?.promotedVendors

                    // A success with a null promoted list hides the shimmer but leaves the
                    // carousel visibility and isPromotedLoaded unchanged.
                    promotedVendors?.let { vendors ->
                        updateSlider(true)
                        isPromotedLoaded = true
                        // The carousel gets its own adapter in PROMOTED mode, separate from
                        // vendorsAdapter.
                        val adapter = VendorsAdapter(false, Vendor.VendorListType.PROMOTED)
                        adapter.setVendors(vendors.toList(), true)
                        sliderRecycler.adapter = adapter

                        sliderTitle.text = TranslationProvider.getTranslatedString(this, R.string.NEXTGEN_HOMEPAGE_SPONSORED_VENDORS)
                        tvAll.text = TranslationProvider.getTranslatedString(this, R.string.NEXTGEN_ALL_VENDORS_TITLE)
                    }
                }

                else -> {}
            }
        }
    }

    private fun loadVendors(isNewList: Boolean) {
        // Reads the current offset, so the LoadMoreEvent handler must advance offset before
        // calling this.
        vendorsViewModel.loadVendors(area, chainId, offset, pageSize, isNewList)
        // The observer is attached only once. Later calls just trigger a new request and reuse the
        // same observer, whose callbacks read offset and the lists at delivery time.
        if (vendorsViewModel.vendorsResult.hasObservers()) return
        vendorsViewModel.vendorsResult.observe(
            this
        ) { it: Resource<VendorsResponse?> ->
            when (it.status) {
                ResultStatus.LOADING -> {
                    updateEmptyState(false)
                    loadingAllVendors.visibility = View.VISIBLE
                    loadingCuisines.visibility = View.VISIBLE
                }

                ResultStatus.SUCCESS -> {
                    //show events layout
                    if (offset == 0) {
                        it.data?.events?.let { events ->
                            eventsHelper.showEvents(
                                rootLayout,
                                layoutInflater,
                                baseContext,
                                false,
                                ArrayList(events)
                            )
                        }
                    }

                    // The empty layout appears only when this response has no vendors and none
                    // were received earlier. An empty later page keeps the existing list.
                    if (it.data?.vendors.isNullOrEmpty() && vendors.isEmpty()) {
                        updateEmptyState(true)
                    } else {
                        it.data?.let { response ->
                            availableCount = response.availableCount
                            updateEmptyState(false)
                            // An empty cuisines list means no response with cuisines has been
                            // applied yet. This response is then handled as the first one, which
                            // also runs the age gate check.
                            if (cuisines.isNotEmpty()) {
                                applyNextResponse(response)
                            } else {
                                checkAgeGate()
                                applyFirstResponse(response)
                            }
                        }
                    }

                    loadingAllVendors.visibility = View.GONE
                    loadingCuisines.visibility = View.GONE
                }

                // A failure keeps vendors that are already shown. It shows the empty layout only
                // when none have arrived.
                ResultStatus.FAILURE -> {
                    loadingAllVendors.visibility = View.GONE
                    loadingCuisines.visibility = View.GONE
                    updateEmptyState(vendors.isEmpty())
                }

                else -> {}
            }
        }
    }

    /**
     * Runs only when the response carries cuisines; otherwise cuisines stays empty and the next
     * response is again treated as the first. The All entry is added before the response cuisines
     * so that it sits at tab position 0.
     */
    private fun applyFirstResponse(response: VendorsResponse) {
        response.cuisines?.let { responseCuisines ->
            cuisines.add(createAllCuisine())
            addCuisinesAndVendors(ArrayList(responseCuisines), response.vendors)
            updateVendorList(selectedCuisineId, true)
            showCuisines(cuisines)
        }
    }

    /**
     * Appends new cuisines and vendors and refreshes the selected cuisine's list without replacing
     * it. Tabs are then added for the list returned by mergeCuisines.
     */
    private fun applyNextResponse(response: VendorsResponse) {
        response.cuisines?.let { responseCuisines ->
            addCuisinesAndVendors(ArrayList(responseCuisines), response.vendors)
            updateVendorList(selectedCuisineId, false)
            showCuisines(
                vendorsViewModel.mergeCuisines(
                    cuisines, ArrayList(responseCuisines)
                )
            )
        }
    }

    private fun showCuisines(list: ArrayList<Cuisine?>?) {
        if (!list.isNullOrEmpty()) {

            // With exactly one vendor, tabs are added without the first list entry. The screen
            // then finishes at once, handing that vendor list to VendorEvent subscribers.
            if (vendors.size == 1) {
                addCuisineTabs(ArrayList(list.drop(1)))
                finishWithVendors()
            } else {
                addCuisineTabs(list)
            }

            // Margins are applied after the tabs exist, because they are set on the created tab
            // views.
            adjustTabMargins()
        }
    }

    private fun addCuisineTabs(list: ArrayList<Cuisine?>?) {
        //addingCuisineTabs
        list?.forEach { cuisinesTab.addTab(cuisinesTab.newTab().setText(it?.name)) }

        // Tab position is used as an index into cuisines, so the tabs and that list must stay in
        // the same order.
        cuisinesTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val cuisine = cuisines[tab.position]
                // The carousel is shown only on the first tab, and only after promoted vendors
                // have loaded.
                updateSlider(tab.position == 0 && isPromotedLoaded)
                cuisine?.let {
                    selectedCuisineId = it.id
                    // Choosing a tab rebuilds the list for that cuisine id. The choice is logged
                    // together with the toolbar title.
                    updateVendorList(selectedCuisineId, true)
                    AnalyticsLogger.instance().trackCuisineSelected(it.name, getToolbarTitle())
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                // No implementation needed
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
                // No implementation needed
            }
        })
    }

    /**
     * Synthetic cuisine with id 0 that stands for every vendor. It matches the initial
     * selectedCuisineId.
     */
    private fun createAllCuisine(): Cuisine {
        val cuisine = Cuisine()
        cuisine.id = 0
        cuisine.name = TranslationProvider.instance().getTranslation(this, null, getString(R.string.NEXTGEN_ALL))
        return cuisine
    }

    /**
     * The TabLayout's first child holds the tab views. Every tab gets a start margin of
     * padding_16, and the last tab also gets an end margin, so the row is padded at both ends.
     */
    private fun adjustTabMargins() {
        if (cuisinesTab.tabCount > 0) {
            for (i in 0 until cuisinesTab.tabCount) {
                val tabView = (cuisinesTab.getChildAt(0) as ViewGroup).getChildAt(i)
                if (tabView != null) {
                    val layoutParams = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = resources.getDimensionPixelSize(R.dimen.padding_16)
                    if (i == cuisinesTab.tabCount - 1) {
                        layoutParams.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_16)
                    }
                    tabView.requestLayout()
                }
            }
        }
    }

    private fun addCuisinesAndVendors(list: ArrayList<Cuisine>?, vendors: List<Vendor>?) {
        addUniqueCuisines(list)
        addUniqueVendors(vendors)
    }

    /**
     * distinctBy keeps the first entry for each id, so the All cuisine with id 0 stays first and
     * later duplicates are dropped. The field is then replaced by a new ArrayList.
     */
    private fun addUniqueCuisines(list: ArrayList<Cuisine>?) {
        list?.let {
            cuisines.addAll(ArrayList(it))
            cuisines = ArrayList(cuisines.distinctBy { cuisine -> cuisine?.id })
        }
    }

    private fun addUniqueVendors(list: List<Vendor>?) {
        list?.let {
            vendors.addAll(ArrayList(it))
            // Deduplication by id keeps the earliest copy of each vendor, so a vendor repeated on
            // a later page is not counted twice against availableCount.
            vendors = ArrayList(vendors.distinctBy { vendor -> vendor.id })
            // The view model cache is refreshed with both lists after every page, before
            // updateVendorList filters by cuisine.
            vendorsViewModel.updateCache(cuisines, vendors)

            // The current filter, when one exists, receives the whole list. With a filter applied,
            // filter paging restarts and the adapter is emptied to make room for the filtered
            // results.
            FilterViewModel.currentFilter()?.currentVendors = vendors
            if (FilterViewModel.isFilterApplied()) {
                filterViewModel.resetPaging()
                vendorsAdapter?.clearItems()
            }
        }
    }

    /**
     * A null result from filterByCuisine leaves the adapter untouched. For a new list, the vendors
     * are set and the adapter is attached to vendorsRecycler; a later page is passed with
     * isNewList false. Whenever filterByCuisine returns a list, the scroll listener is reset. The
     * full vendors list is always sent to filterViewModel.
     */
    private fun updateVendorList(cuisineId: Int?, isNewList: Boolean) {
        vendorsViewModel.filterByCuisine(cuisineId)?.let {
            if (isNewList) {
                vendorsAdapter?.setVendors(it, isNewList)
                vendorsRecycler.adapter = vendorsAdapter
            } else {
                vendorsAdapter?.setVendors(it, isNewList)
            }
            scrollListener?.reset()
        }

        filterViewModel.loadVendors(
            vendors = vendors,
            isNewList = isNewList,
        )
    }

    /**
     * Example: isEmpty true with no active filtering shows only the empty layout and hides the
     * tabs, list, search and filter icon. While filtering, search and the filter icon stay visible
     * so the filter can be changed. Tabs show only when the list is not empty and no filter is
     * applied.
     */
    private fun updateEmptyState(isEmpty: Boolean) {
        emptyVendorLayout.visibility = if (isEmpty) View.VISIBLE else View.GONE
        cuisinesTab.visibility =
            if (!isEmpty && !FilterViewModel.isFilterApplied()) View.VISIBLE else View.GONE
        vendorsRecycler.visibility = if (!isEmpty) View.VISIBLE else View.GONE
        searchTextView.visibility =
            if (isEmpty && !FilterViewModel.isFiltering()) View.GONE else View.VISIBLE
        filterImage.visibility =
            if (isEmpty && !FilterViewModel.isFiltering()) View.GONE else View.VISIBLE
    }

    /**
     * Shows or hides the carousel, its title, the All label and the trustedPartners view together.
     */
    private fun updateSlider(show: Boolean) {
        sliderRecycler.visibility = if (show) View.VISIBLE else View.GONE
        trustedPartners.visibility = if (show) View.VISIBLE else View.GONE
        sliderTitle.visibility = if (show) View.VISIBLE else View.GONE
        tvAll.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Builds a comma-separated summary of the sort, quick filters and budgets. Example: a sort
     * labelled Rating, a quick filter named Free delivery and budgets [1, 3] with symbol $ give
     * Rating, Free delivery, then the budget label followed by $, $$.
     */
    private fun updateFilterText() {
        var filterText = ""

        if (FilterViewModel.currentFilter()?.currentSort != 0) {
            filterText += TranslationProvider.instance().getTranslationById(
                this,
                null,
                null,
                SortOptions.labelFor(FilterViewModel.currentFilter()?.currentSort),
            ) + ", "
        }

        FilterViewModel.currentFilter()?.let { it ->
            it.currentFilterQuick?.forEach { filter ->
                filterText += if (filter.name.isNullOrEmpty()) TranslationProvider.instance().getTranslationById(this, null, null, filter.id) + ", "
                else filter.name + ", "
            }
        }

        FilterViewModel.currentFilter()?.let { currentFilter ->
            currentFilter.currentFilterBudget?.let {
                if (it.isNotEmpty()) {
                    filterText += TranslationProvider.instance().getTranslationById(this, null, null, R.string.NEXTGEN_BUDGET) + " "
                    for (budget in it) {
                        // Each budget value becomes that many currency symbols, so 3 gives three
                        // symbols and 0 gives none.
                        for (i in 0 until budget) {
                            filterText += ApiConfigurationViewModel.instance().budgetCurrencySymbol
                        }
                        filterText += ", "
                    }
                }
            }
        }

        if (filterText.isNotEmpty()) {
            // Every part ends with a comma and a space, so the last two characters are removed.
            filterText = filterText.substring(0, filterText.length - 2)
        }
        tvFilter.text = filterText
    }

    private fun showFilterDialog() {
        //##display_filter_dialog
        val bottomSheet = FilterBottomSheet.newInstance(area)
        bottomSheet.show(supportFragmentManager, FilterBottomSheet::class.java.name)
    }

    private fun finishWithVendors() {
        // The vendor list is copied into the event before the activity finishes.
        EventBus.post(VendorEvent(ArrayList(vendors)))
        finish()
    }

    /**
     * The exit dialog is shown only when configuration requires the age gate and it has not been
     * passed. Confirming dismisses the dialog and goes back.
     */
    private fun checkAgeGate() {
        val ageGateStatus = ApiConfigurationViewModel.instance().ageGateStatus
        val ageGatePassed = DeeplinkStore.isAgeGatePassed()
        if (ageGateStatus && !ageGatePassed) {
            val dialog = ExitDialog.newInstance()
            dialog.setOnConfirm { dismissAndExit(dialog, this@AllVendorsActivity) }
            showDialog(dialog, ExitDialog.TAG)
        }
    }

    private fun onScrollChanged(loaded: Boolean?) {
        EventBus.post(LoadMoreEvent)
    }

    private fun dismissAndExit(dialog: ExitDialog, activity: AllVendorsActivity) {
        dialog.dismiss()
        activity.onBackPressed()
    }

    companion object {

        /**
         * Click handler of Back navigation icon, to finish the activity
         * @param view The view clicked
         */
        @JvmStatic
        fun onNavigationClicked(activity: AllVendorsActivity, view: View) {
            // Finishes without clearing VendorListTracker, unlike onBackPressed.
            activity.finish()
        }

        /**
         * Open the search activity
         * @param view The view clicked
         */
        @JvmStatic
        fun openSearch(activity: AllVendorsActivity, view: View) {
            activity.startActivity(Intent(activity, SearchActivity::class.java))
        }

        /**
         * Click handler of filter icon to open filter dialog
         * @param view The view clicked
         */
        @JvmStatic
        fun onFilterImageClicked(activity: AllVendorsActivity, view: View) {
            activity.showFilterDialog()
        }

        /**
         * Click handler to remove all current filters
         * @param view The view clicked
         */
        @JvmStatic
        fun onClearFiltersClicked(activity: AllVendorsActivity, view: View) {
            // Restores the unfiltered layout: tabs shown, filter bar hidden, and the carousel back
            // if promoted vendors loaded. Selecting tab 0 runs onTabSelected when another tab was
            // selected, which rebuilds the All list.
            activity.cuisinesTab.visibility = View.VISIBLE
            activity.filterLayout.visibility = View.GONE
            activity.updateSlider(activity.isPromotedLoaded)

            activity.cuisinesTab.selectTab(activity.cuisinesTab.getTabAt(0))

            activity.filterImage.setImageDrawable(activity.getDrawable(R.drawable.ic_filter_homepage))

            // The adapter's filter is reset before the shared flag is cleared and the empty layout
            // is hidden.
            activity.vendorsAdapter?.resetFilter()
            FilterViewModel.setFilterApplied(false)
            activity.updateEmptyState(false)
        }

    }
}
