package com.global.foodpanda.android.mvvm.presentation.modules.allvendors.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView

import com.facebook.shimmer.ShimmerFrameLayout
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.mvvm.data.models.Cuisine
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.utils.constants.FilterConstants
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AllVendorsViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.google.android.material.tabs.TabLayout
import com.jumiafood.android.R

import unnamed.AddressHolder
import unnamed.AgeGateDialog
import unnamed.AppPreferences
import unnamed.ConnectivityHelper
import unnamed.DarkstoreAlertSnackbar
import unnamed.DefaultHolder
import unnamed.EventBus
import unnamed.FilterFormatter
import unnamed.FirebaseEventTracker
import unnamed.NavigateEvent
import unnamed.OpenFiltersEvent
import unnamed.PaginationScrollListener
import unnamed.ResetCuisinesEvent
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.Screen
import unnamed.SharedObject
import unnamed.SortFilterDialogFragment
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.FilterManager
import unnamed.VendorSelectedEvent
import unnamed.VendorsAdapter
import unnamed.VendorsChangedEvent
import io.reactivex.disposables.CompositeDisposable

class AllVendorsFragment : Hilt_AllVendorsFragment(), PaginationScrollListener.PaginationCallback {
    private lateinit var root: LinearLayoutCompat
    private lateinit var cuisinesTab: TabLayout
    private lateinit var searchTextView: TextView
    private lateinit var filterLayout: LinearLayout
    private lateinit var emptyVendorLayout: LinearLayout
    private lateinit var loadingCuisines: ShimmerFrameLayout
    private lateinit var loadingPromotedSlider: ShimmerFrameLayout
    private lateinit var loadingAllVendors: ShimmerFrameLayout
    private lateinit var tvFilter: TextView
    private lateinit var ivDeleteFilters: ImageView
    private lateinit var rvAllVendors: RecyclerView
    private lateinit var toolbarItem: ToolbarItem
    private val allVendorsViewModel: AllVendorsViewModel by viewModels()
    private val apiConfigurationViewModel: ApiConfigurationViewModel by viewModels()
    private val filterViewModel: FilterManager by viewModels()
    private var pageOffset = 0
    private var promotedLoaded = false
    private var availableCount = 0
    private var area: Area? = null
    private var cityCode = 0
    private val eventAlertSnackbar = DarkstoreAlertSnackbar()
    private val vendorsAdapter = VendorsAdapter()
    private var requestingVendors = false
    private var canLoadMore = true
    private var locationCheckEnabled = true
    /**
     * Holds every vendor loaded across pages, one per id.
     */
    private var vendors = ArrayList<Vendor>()
    private var cuisines = ArrayList<Cuisine>()
    /**
     * 0 is the id of the "All" cuisine, so the default selection shows every vendor.
     */
    private var selectedCuisineId: Int? = 0
    private val disposables = CompositeDisposable()
    private val viewCache = mutableMapOf<Int, View?>()

    /**
     * Creates the "All" cuisine entry that is prepended to the cuisine list.
     */
    private fun createAllCuisine(): Cuisine {
        val allCuisine = Cuisine()
        allCuisine.id = 0
        allCuisine.name = StringResolver.getInstance().translate(context, null, getString(R.string.NEXTGEN_ALL))
        return allCuisine
    }

    /**
     * Set margins for the previously added tabs inside cuisinesTab TabLayout when cuisinesTab finish initializing
     */
    private fun styleCuisineTabMargins() {
        if (cuisinesTab.tabCount > 0) {
            for (i in 0 until cuisinesTab.tabCount) {
                // The first child of the TabLayout holds the tab views in tab order. Every tab
                // gets a 16dp start margin, and only the last also gets a 16dp end margin, so the
                // row has equal outer padding.
                val tabsContainer = cuisinesTab.getChildAt(0) as ViewGroup
                val tabView = tabsContainer.getChildAt(i)
                if (tabView != null) {
                    val params = tabView.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart = resources.getDimensionPixelSize(R.dimen.padding_16)
                    if (i == cuisinesTab.tabCount - 1) {
                        params.marginEnd = resources.getDimensionPixelSize(R.dimen.padding_16)
                    }
                    tabView.requestLayout()
                }
            }
        }
    }

    /**
     * Get the promoted vendors
     */
    private fun observePromotedVendors() {
        allVendorsViewModel.fetchPromotedVendors()
        val vendorsResultAsLiveData = allVendorsViewModel.promotedVendorsResult
        vendorsResultAsLiveData.removeObservers(this.viewLifecycleOwner)
        vendorsResultAsLiveData.observe(this.viewLifecycleOwner) { vendorsResultResource: Resource<out VendorsResponse?> ->

            when (vendorsResultResource.status) {
                ResultStatus.SUCCESS -> {
                    loadingPromotedSlider.visibility = View.GONE
                    vendorsResultResource.data?.promotedVendors?.let {
                        promotedLoaded = true
                        vendorsAdapter.updateTrustedPartners(ArrayList(it))
                    }
                }

                ResultStatus.FAILURE -> {
                    vendorsAdapter.removeTrustedPartnersItem()
                    vendorsAdapter.removeTitleItem()
                    loadingPromotedSlider.visibility = View.GONE
                }

                ResultStatus.LOADING -> {
                    loadingPromotedSlider.visibility = View.VISIBLE
                }

                else -> {
                    //ignore unknown option
                }
            }
        }
    }

    /**
     * Gets the title of the Toolbar
     */
    private fun getTitleText(): String {
        // A non-blank service name is used only while online; otherwise the translated all-vendors
        // title is shown.
        var textIfNotDeliveryOrPickup =
            if (context?.let { !ConnectivityHelper.getInstance(it).isOffline() } == true &&
                JumiaFoodApplication.selectedService != null &&
                !JumiaFoodApplication.selectedService?.serviceName.isNullOrBlank()
            ) {
                JumiaFoodApplication.selectedService?.serviceName.orEmpty()
            } else {
                ""
            }
        if (textIfNotDeliveryOrPickup.isEmpty()) {
            textIfNotDeliveryOrPickup =
                StringResolver.getTranslatedString(context, R.string.NEXTGEN_HOMEPAGE_ALL_VENDORS)
        }
        return textIfNotDeliveryOrPickup
    }

    /**
     * Load the Vendors
     */
    private fun loadVendors(shouldShowLoading: Boolean) {
        requestingVendors = true
        allVendorsViewModel.fetchVendors(
            area, cityCode, pageOffset,
            20,
            shouldShowLoading
        )

        val vendorsResultAsLiveData = allVendorsViewModel.vendorsResult
        vendorsResultAsLiveData.removeObservers(this.viewLifecycleOwner)
        vendorsResultAsLiveData.observe(this.viewLifecycleOwner) { vendorsResultResource: Resource<out VendorsResponse?> ->

            when (vendorsResultResource.status) {
                ResultStatus.SUCCESS -> {
                    // Event alerts are shown only for the first page, so paging further does not
                    // show them again.
                    if (pageOffset == 0) {
                        vendorsResultResource.data?.events?.let { events ->
                            context?.let {
                                eventAlertSnackbar.showAlert(
                                    root,
                                    layoutInflater,
                                    it,
                                    false,
                                    ArrayList(events)
                                )
                            }
                        }
                    }
                    // The empty layout appears only when nothing has ever loaded, and then
                    // pagination stops for good until canLoadMore is set again.
                    if ((vendorsResultResource.data == null || vendorsResultResource.data?.vendors.isNullOrEmpty()) &&
                        vendors.isEmpty()
                    ) {
                        updateEmptyState(true)
                        canLoadMore = false
                    } else {
                        // An empty later page with vendors already held comes here, so the list
                        // stays as it is. Which branch runs depends on whether cuisines were ever
                        // loaded; a response without cuisines leaves them empty, so the next one
                        // takes the first-load path again.
                        vendorsResultResource.data?.let { data ->
                            availableCount = data.availableCount
                            updateEmptyState(false)
                            if (cuisines.isNotEmpty()) {
                                handleUpdateResponse(data)
                            } else {
                                // The age gate runs only on the first response that carries
                                // cuisines, before handleFullResponse. If the gate is not needed
                                // it clears locationCheckEnabled, which populateCuisines then
                                // reads to post a single vendor straight away; moving this call
                                // after handleFullResponse would skip that post.
                                checkAgeGate(availableCount == 1)
                                handleFullResponse(data)
                            }
                        }
                    }
                    loadingAllVendors.visibility = View.GONE
                    loadingCuisines.visibility = View.GONE
                    requestingVendors = false
                }

                ResultStatus.FAILURE -> {
                    loadingAllVendors.visibility = View.GONE
                    loadingCuisines.visibility = View.GONE
                    requestingVendors = false
                    updateEmptyState(vendors.isEmpty())
                }

                ResultStatus.LOADING -> {
                    updateEmptyState(false)
                    loadingAllVendors.visibility = View.VISIBLE
                    loadingCuisines.visibility = View.VISIBLE
                }

                else -> {
                    //ignore unknown option
                }
            }
        }
    }

    /**
     * Updates the adapter for the selected cuisine tab.
     *
     * On tab 0 ("All") the promoted vendors and the title item are added back if promoted vendors
     * were loaded, and pagination is enabled.
     *
     * On any other tab the title item (and the promoted vendors, if loaded) is removed and
     * pagination is disabled.
     *
     * @param position the selected tab position
     */
    private fun onCuisineTabChanged(position: Int) {
        if (position == 0) {
            if (promotedLoaded) {
                vendorsAdapter.addTrustedPartnersItem()
                vendorsAdapter.addTitleItem()
            }
            canLoadMore = true
        } else {
            if (promotedLoaded) {
                vendorsAdapter.removeTrustedPartnersItem()
            }
            vendorsAdapter.removeTitleItem()
            canLoadMore = false
        }
    }

    private fun requestNextVendorPage() {
        // Pages are 20 long, matching the size passed to fetchVendors. With availableCount 45 and
        // 40 vendors held, the offset moves from 20 to 40 and a third page is asked for; once 45
        // are held, or any filter is active, pagination stops instead.
        if (availableCount > vendors.size && !FilterManager.isFilterActive()) {
            pageOffset += 20
            loadVendors(false)
        } else {
            canLoadMore = false
        }
    }

    /**
     * Open the Search screen
     */
    private fun onSearchClick(view: View?) {
        EventBus.post(NavigateEvent(Screen.SEARCH))
    }

    /**
     * Reads the api configuration
     */
    private fun observeApiConfiguration() {
        val apiConfigurationResult = apiConfigurationViewModel.configurationLiveData
        apiConfigurationResult.removeObservers(this.viewLifecycleOwner)
        apiConfigurationResult.observe(this.viewLifecycleOwner) { apiConfigurationResource: Resource<out ApiConfiguration?> ->
            when (apiConfigurationResource.status) {
                ResultStatus.SUCCESS -> {
                    // vendors should be loaded after we load API configuration
                    loadVendors(true)
                    observePromotedVendors()
                }

                ResultStatus.FAILURE -> {
                    loadingAllVendors.visibility = View.GONE
                    loadingCuisines.visibility = View.GONE
                    loadingPromotedSlider.visibility = View.GONE
                    if (apiConfigurationResource.error?.message != null) {
                        Toast.makeText(
                            context,
                            apiConfigurationResource.error!!.message,
                            Toast.LENGTH_LONG
                        )
                            .show()
                    }
                }

                ResultStatus.LOADING -> {
                    loadingAllVendors.visibility = View.VISIBLE
                    loadingCuisines.visibility = View.VISIBLE
                    loadingPromotedSlider.visibility = View.VISIBLE
                }

                else -> {
                    //ignore unknown option
                }
            }
        }
        // Reload runs after the observer is attached, so its results land in the observer.
        apiConfigurationViewModel.refreshConfiguration()
    }

    /**
     * Resets all states to their default values
     */
    private fun resetState() {
        // Area is re-read on every reset, so a reload follows the address selected at that time.
        area = AddressHolder.getSelectedArea()
        pageOffset = 0
        vendors.clear()
        cuisines.clear()
        availableCount = 0
        promotedLoaded = false
        selectedCuisineId = 0
        // The filter state is shared beyond this fragment, so it is cleared together with the
        // local lists.
        FilterManager.clearFilter()
        FilterManager.setFilterActive(false)
        vendorsAdapter.resetItems()
    }

    /**
     * Clears the cuisine tabs and the state, then reloads everything
     */
    private fun resetCuisines() {
        cuisinesTab.removeAllTabs()
        resetState()
        observeApiConfiguration()
        updateToolbar()
    }

    private fun checkAgeGate(fromSelected: Boolean) {
        val isAgeGateEnabled = ApiConfigurationViewModel.getApiConfiguration().isAgeGateEnabled
        val isAgeVerified = AppPreferences.isAgeVerified
        if (isAgeGateEnabled && !isAgeVerified) {
            // Declining the age check leaves the screen; accepting it posts the selected vendor
            // only when a single vendor was returned and the device is online.
            val ageGateFragment = AgeGateDialog { isValid: Boolean ->
                if (!isValid) {
                    activity?.onBackPressed()
                } else {
                    context?.let {
                        if (fromSelected && !ConnectivityHelper.getInstance(it).isOffline()) {
                            postVendorsEvent()
                        }
                    }
                }
            }
            ageGateFragment
                .show(childFragmentManager, AgeGateDialog::class.java.getSimpleName())
        } else {
            locationCheckEnabled = false
        }
    }

    /*********************************************************** VENDOR PAGINATION  *************************************************************/
    override fun loadNextPage() {
        requestNextVendorPage()
    }

    override fun isLoading(): Boolean {
        return !canLoadMore
    }

    override fun isLastPage(): Boolean {
        return requestingVendors
    }
    /*****************************************************************************************************************************/ /*********************************************************** EVENTS  *************************************************************/
    /*****************************************************************************************************************************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is reset before arguments are read, so cityCode from arguments is not overwritten.
        resetState()
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_all_vendors, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        // Clears the shared filter when the view goes, so a new view starts without old filters.
        FilterManager.clearFilter()
        clearViewCache()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onResume() {
        super.onResume()
        updateToolbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        root = view.findViewById(R.id.root)
        cuisinesTab = view.findViewById(R.id.tab_cuisines)
        filterLayout = view.findViewById(R.id.filtersLayout)
        emptyVendorLayout = view.findViewById(R.id.emptyVendors_LL)
        loadingPromotedSlider = view.findViewById(R.id.loading_promoted_slider)
        loadingAllVendors = view.findViewById(R.id.loading_all_vendors)
        loadingCuisines = view.findViewById(R.id.loading_cuisines)
        searchTextView = view.findViewById(R.id.search_text_view)
        tvFilter = view.findViewById(R.id.filtersTextView) // Set Price, Sort, including etc
        ivDeleteFilters = view.findViewById(R.id.deleteFiltersButton)
        rvAllVendors = view.findViewById(R.id.rvAllVendors)
        rvAllVendors.adapter = vendorsAdapter
        rvAllVendors.addOnScrollListener(PaginationScrollListener(this))
        val title = getTitleText()
        toolbarItem = ToolbarItem(title, true, false, true)
        searchTextView.setOnClickListener { view -> onSearchClick(view)
        }

        setupDeleteFilters()
        observeEvents()

        observeApiConfiguration()
    }

    /**
     * Setup the tabs to be used as cuisines.
     */
    private fun setupCuisineTabs(cuisines: ArrayList<Cuisine>?) {
        cuisinesTab.removeAllTabs()
        cuisinesTab.clearOnTabSelectedListeners()
        cuisines?.let {
            for (cuisine in it) {
                cuisinesTab.addTab(cuisinesTab.newTab().setText(cuisine?.name))
            }
        }

        // Add selection listener to the tabs
        cuisinesTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Tab positions index straight into cuisines; a position outside that list means
                // the tabs and the data have drifted apart, and everything is rebuilt.
                if (this@AllVendorsFragment.cuisines.isNotEmpty() &&
                    tab.position < this@AllVendorsFragment.cuisines.size
                ) {
                    val cuisine = this@AllVendorsFragment.cuisines[tab.position]
                    cuisine?.let { cuisine ->
                        onCuisineTabChanged(tab.position)
                        selectedCuisineId = cuisine.id
                        loadCuisineVendors(selectedCuisineId, true)
                        rvAllVendors.scrollToPosition(0)
                        FirebaseEventTracker.getInstance().logCuisineSelected(cuisine.name, getTitleText())
                    }
                } else {
                    // Let's restart
                    resetCuisines()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun populateCuisines(newCuisines: ArrayList<Cuisine>?, notify: Boolean) {
        if (newCuisines?.isEmpty() == false) {
            if (vendors.size == 1) {
                // A single vendor gets a trimmed cuisine list and is posted as the selected vendor
                val resort = newCuisines.drop(1).toCollection(ArrayList<Cuisine>())
                setupCuisineTabs(resort)
                context?.let {
                    // The vendor is posted here only when the age gate did not need to be shown;
                    // otherwise the gate's callback posts it.
                    if (!locationCheckEnabled) {
                        if (!ConnectivityHelper.getInstance(it).isOffline()) {
                            postVendorsEvent()
                        }
                    }
                }
            } else {
                setupCuisineTabs(newCuisines)
            }
            // Margins are set after the tabs are added, since only tabs already present are
            // styled.
            styleCuisineTabMargins()
        }
    }

    private fun handleFullResponse(response: VendorsResponse) {
        response.cuisines?.let { cuisines ->
            this.cuisines.add(createAllCuisine())
            addCuisinesAndVendors(
                cuisines.toCollection(ArrayList<Cuisine>()),
                response.vendors
            )
            loadCuisineVendors(selectedCuisineId, true)
            populateCuisines(this.cuisines, true)
        }
    }

    private fun handleUpdateResponse(response: VendorsResponse) {
        response.cuisines?.let { cuisines ->
            addCuisinesAndVendors(
                cuisines.toCollection(ArrayList<Cuisine>()),
                response.vendors
            )
            // Later pages do not mark the filter list as new, unlike the first load.
            loadCuisineVendors(selectedCuisineId, false)
            // Tabs are built from scratch only when none exist; otherwise the merged list from the
            // view model is used.
            if (cuisinesTab.tabCount == 0) {
                populateCuisines(this.cuisines, false)
            } else {
                val mergedCuisines = allVendorsViewModel.mergeCuisines(
                    this.cuisines,
                    cuisines.toCollection(ArrayList<Cuisine>())
                )
                populateCuisines(mergedCuisines, false)
            }
        }
    }

    private fun loadCuisineVendors(selectedCuisineId: Int?, notify: Boolean) {
        val cuisineVendorList = allVendorsViewModel.getVendorsByCuisine(
            selectedCuisineId
        )
        if (cuisineVendorList != null) {
            vendorsAdapter.addVendors(cuisineVendorList)
        }
        filterViewModel.updateFilters(
            vendors,
            fromClick = notify
        )
    }

    /**
     * Shows and hides the corresponding layout given that loading the data could fail
     *
     * @param shouldShowEmpty Whether we should show the empty layout or not
     */
    private fun updateEmptyState(shouldShowEmpty: Boolean) {
        emptyVendorLayout.visibility = if (shouldShowEmpty) View.VISIBLE else View.GONE
        // Cuisine tabs are hidden whenever filters are active, even with vendors shown; search
        // stays visible unless the empty layout shows with no filter active.
        cuisinesTab.visibility =
            if (!shouldShowEmpty && !FilterManager.hasActiveFilters()) View.VISIBLE else View.GONE
        rvAllVendors.visibility = if (!shouldShowEmpty) View.VISIBLE else View.GONE
        searchTextView.visibility =
            if (shouldShowEmpty && !FilterManager.isFilterActive()) View.GONE else View.VISIBLE
        // Filter flags are always reset to false here; the filter button stays visible when
        // vendors are shown or a filter is active.
        updateToolbar(false, !shouldShowEmpty || FilterManager.isFilterActive())
    }

    private fun showFilterDialog() {
        val sortFilterDialog = SortFilterDialogFragment.create(area)
        sortFilterDialog.show(childFragmentManager,
            SortFilterDialogFragment::class.java.getName())
    }

    private fun addCuisines(cuisineList: ArrayList<Cuisine>?) {
        cuisineList?.let {
            cuisines.addAll(
                cuisineList.toCollection(ArrayList<Cuisine>())
            )
            val seen: MutableSet<Int?> = HashSet()
            val unique = ArrayList<Cuisine>()
            // Keeps the first cuisine seen for each id, so existing entries and their order win
            // over ones from later pages.
            for (item in cuisines) {
                if (seen.add(item?.id)) {
                    unique.add(item)
                }
            }
            cuisines = unique.toCollection(ArrayList<Cuisine>())
        }
    }

    private fun addCuisinesAndVendors(cuisineList: ArrayList<Cuisine>?, vendorList: List<Vendor>?) {
        addCuisines(cuisineList)
        addVendors(vendorList)
    }

    private fun updateToolbar(isHasAppliedFilters: Boolean? = null, showFilter: Boolean? = null) {
        // A null argument keeps the current value on the shared toolbarItem; the toolbar event is
        // posted in every case, so calling with no arguments just re-sends the current state.
        isHasAppliedFilters?.also { toolbarItem.hasAppliedFilters = it }
        showFilter?.also { toolbarItem.showFilter = it }
        EventBus.post(ToolbarEvent(toolbarItem))
    }

    private fun addVendors(vendorList: List<Vendor>?) {
        vendorList?.let {
            vendors.addAll(
                vendorList.toCollection(ArrayList<Vendor>())
            )
            val seen: MutableSet<Any?> = HashSet()
            val unique = ArrayList<Vendor>()
            // Keeps the first vendor seen for each id, so overlapping pages never add a vendor
            // twice; the cuisine grouping and the filter's vendor list are then rebuilt from the
            // whole deduplicated list.
            for (item in vendors) {
                if (seen.add(item.id)) {
                    unique.add(item)
                }
            }
            vendors = unique.toCollection(ArrayList<Vendor>())
            allVendorsViewModel.groupVendorsByCuisine(cuisines, vendors)
            FilterManager.getOrCreateFilter()?.currentVendors = vendors
            // With a filter active the new vendors are filtered at once and pagination stops, so
            // filtered results never grow by paging.
            if (FilterManager.hasActiveFilters()) {
                filterViewModel.refreshFilteredVendors()
                vendorsAdapter.applyCurrentFilter()
                rvAllVendors.scrollToPosition(0)
                canLoadMore = false
            }
        }
    }

    private fun observeEvents() {
        val loadNextPageEventDisposable =
            EventBus.listen(DefaultHolder::class.java).subscribe{ defaultHolder: DefaultHolder? -> requestNextVendorPage() }
        val openFiltersEventDisposable =
            EventBus.listen(OpenFiltersEvent::class.java).subscribe{ openFiltersEvent: OpenFiltersEvent? -> showFilterDialog() }
        val sharedObjectDisposable = EventBus.listen(SharedObject::class.java).subscribe{ sharedObject: SharedObject? ->
            FilterManager.setFilterActive(FilterManager.hasActiveFilters())
            cuisinesTab.visibility =
                if (FilterManager.hasActiveFilters()) View.GONE else View.VISIBLE
            filterLayout.visibility =
                if (FilterManager.hasActiveFilters()) View.VISIBLE else View.GONE
            updateEmptyState(false)
            if (FilterManager.hasActiveFilters()) {
                // Update the title on the toolbar to tell user a filter is applied
                updateToolbar(isHasAppliedFilters = true)
                // apply filter on current
                vendorsAdapter.applyCurrentFilter()
                canLoadMore = false
                updateFilterText()
            } else {
                updateToolbar(isHasAppliedFilters = false)
                // apply default
                cuisinesTab.selectTab(cuisinesTab.getTabAt(0))
            }
            rvAllVendors.scrollToPosition(0)
        }
        val vendorsChangeDisposable =
            EventBus.listen(VendorsChangedEvent::class.java).subscribe{
                if (vendorsAdapter.itemCount == 0) {
                    updateEmptyState(true)
                }
            }
        val vendorSelectedEventDisposable =
            EventBus.listen(VendorSelectedEvent::class.java).subscribe{ _: VendorSelectedEvent? -> eventAlertSnackbar.dismissSnackbar() }
        // The reset subscription is added only when the device is offline at the moment events are
        // first observed.
        if (context?.let { ConnectivityHelper.getInstance(it).isOffline() } == true) {
            val resetCuisineDisposable =
                EventBus.listen(ResetCuisinesEvent::class.java).subscribe{ event: ResetCuisinesEvent? -> resetCuisines() }
            disposables.add(resetCuisineDisposable)
        }
        disposables.add(vendorSelectedEventDisposable)
        disposables.add(loadNextPageEventDisposable)
        disposables.add(sharedObjectDisposable)
        disposables.add(vendorsChangeDisposable)
        disposables.add(openFiltersEventDisposable)
    }

    private fun postVendorsEvent() {
        EventBus.post(VendorSelectedEvent(vendors.first()))
    }

    private fun readArguments() {
        arguments?.getString("sb")?.let {
            JumiaFoodApplication.setAppBrand(it)
        }
        arguments?.getString("cn")?.let { cityName ->
            FilterManager.updateCurrentVendors(ArrayList())
            // Only the digits of the name are kept: "ab12" gives 12. A name with no digits, or a
            // digit run beyond Int range, leaves cityCode unchanged.
            cityCode = cityName.filter { it.isDigit() }.toIntOrNull() ?: cityCode
        }
    }

    /**
     * Updates the filter text with the new value and uses it.
     */
    private fun updateFilterText() {
        var filterText = ""
        // The recommended sort adds no sort text.
        if (FilterManager.getOrCreateFilter()?.currentSort != FilterConstants.SORT_RECOMMENDED) {
            filterText += StringResolver.getInstance()
                .getTranslation(context, null, null,
                    FilterFormatter.sortLabelResId(FilterManager.getOrCreateFilter()?.currentSort)) + ", "
        }
        FilterManager.getOrCreateFilter()?.currentFilterQuick?.let {
            for (characteristic in it) {
                filterText += if (!characteristic.name.isNullOrEmpty()) {
                    characteristic.name + ", "
                } else {
                    StringResolver.getInstance()
                        .getTranslation(context, null, null, characteristic.id) + ", "
                }
            }
        }
        FilterManager.getOrCreateFilter()?.currentFilterBudget?.apply {
            if (isNotEmpty()) {
                filterText += StringResolver.getInstance().getTranslation(context, null, null, R.string.NEXTGEN_BUDGET) + " "
                for (lvl in this) {
                    // Each budget level is shown as that many currency symbols; a level of 0 adds
                    // only the separator.
                    for (i in 0 until lvl) {
                        filterText += ApiConfigurationViewModel.getApiConfiguration().budgetCurrencySymbol
                    }
                    filterText += ", "
                }
            }
        }
        if (filterText.isNotEmpty()) {
            // Every piece added above ends with ", ", so cutting the last two characters removes
            // only the trailing separator. Budget levels 1 and 3 give "Budget ", the currency
            // symbol once, ", ", then the symbol three times.
            filterText = filterText.substring(0, filterText.length - 2)
        }
        tvFilter.text = filterText
    }

    /*****************************************************************************************************************************/ /*********************************************************** FILTERS  *************************************************************/
    /*****************************************************************************************************************************/
    private fun setupDeleteFilters() {
        ivDeleteFilters.setOnClickListener { view: View? -> onDeleteFiltersClick(view) }
    }

    private fun onDeleteFiltersClick(v: View?) {
        cuisinesTab.visibility = View.VISIBLE
        filterLayout.visibility = View.GONE
        // Selecting tab 0 brings back the "All" list and pagination after filters are removed.
        cuisinesTab.selectTab(cuisinesTab.getTabAt(0))
        updateToolbar(false)
        vendorsAdapter.resetFilter()
        canLoadMore = true
        FilterManager.setFilterActive(false)
        updateEmptyState(false)
        rvAllVendors.scrollToPosition(0)
    }
}
