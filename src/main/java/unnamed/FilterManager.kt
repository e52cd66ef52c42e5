/*
 * Keeps one vendor-filter state (budgets, cuisines, quick filters, sort option and vendor lists)
 * in the companion's sharedFilter, so every FilterManager instance and the sort selectors share
 * the same CurrentFilter. Each mutating method edits that object in place through
 * getOrCreateFilter and then calls saveFilter to write it to AppPreferences.currentTab.
 * updateFilters rebuilds the cuisine and quick-filter catalogs from vendors before quick filters
 * are selected, because selection looks entries up in that catalog. filterVendors applies the
 * selections and passes the survivors to sortVendors, whose comparator depends on which selections
 * are active.
 */
package unnamed

import androidx.lifecycle.ViewModel
import com.global.foodpanda.android.mvvm.data.models.CurrentFilter
import com.global.foodpanda.android.mvvm.data.models.FoodCharacteristic
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.jumiafood.android.R
import java.util.Locale

class FilterManager : ViewModel() {
    /**
     * Names are looked up in the quickFilters catalog, so rebuildQuickFilters must run first; a
     * name with no catalog entry is skipped.
     */
    fun addQuickFiltersByName(quickFiltersName: List<String>?) {
        quickFiltersName?.forEach { name ->
            getOrCreateFilter()?.quickFilters?.find { it.name == name }
                ?.let { getOrCreateFilter()?.currentFilterQuick?.add(it) }
        }
        saveFilter(sharedFilter)
    }

    /**
     * The selection lists are copied into new ArrayLists, so later toggles leave the snapshot
     * unchanged for restoreFilter.
     */
    fun backupFilter() {
        getOrCreateFilter()?.apply {
            backupCurrentBudgets = ArrayList(currentFilterBudget)
            backupCurrentCuisines = ArrayList(currentFilterCuisine)
            backupCurrentQuickFilters = ArrayList(currentFilterQuick)
            backupSort = currentSort
            backupFilteredVendors = filteredVendors
        }
        saveFilter(sharedFilter)
    }

    /**
     * Returns the input list itself when it is empty or nothing is active, otherwise a new list.
     * Every comparator starts with sortingState: sort plus budget adds budgetType then the sort
     * key, sort alone adds the key, budget alone adds budgetType, and quick filters alone use
     * sortingState only. Example: option 1 without budget puts a 4.8-rated vendor before a 4.2 one
     * in the same state, since the key is the negated rating.
     */
    fun sortVendors(vendorsList: ArrayList<Vendor>): List<Vendor> {
        if (!vendorsList.isEmpty()) {
            if (hasActiveFilters()) {
                val hasSorting = getCurrentSortOption() != 0
                val hasBudget = !getOrCreateFilter()?.currentFilterBudget.isNullOrEmpty()
                val hasQuick = !getOrCreateFilter()?.currentFilterQuick.isNullOrEmpty()
                return vendorsList.sortedWith(
                    if (hasSorting) {
                        if (hasBudget) {
                            compareBy(SecondarySortingStateSelector,
                                SecondaryBudgetTypeSelector, VendorSortKeySelector)
                        } else {
                            compareBy(TertiarySortingStateSelector, VendorSortKeySelector)
                        }
                    } else {
                        if (hasBudget) {
                            compareBy(PrimarySortingStateSelector, PrimaryBudgetTypeSelector)
                        } else {
                            if (hasQuick) VendorSortingComparator()
                            else compareBy(TertiarySortingStateSelector, VendorSortKeySelector)
                        }
                    }
                )
            }
        }
        return vendorsList
    }

    /**
     * Each check is null when its criterion has no selection, so an unused criterion never rejects
     * a vendor. Example: with only budget [2] selected, FilterFormatter.matchesBudget alone
     * decides. Survivors are sorted and copied into a new ArrayList.
     */
    fun filterVendors(vendorsList: ArrayList<Vendor>): ArrayList<Vendor> {
        val filteredList = ArrayList<Vendor>()
        vendorsList.forEach {
            val matchesFoodCharacteristic = getOrCreateFilter()?.currentFilterQuick?.let { characteristics ->
                if (characteristics.isNotEmpty()) {
                    FilterFormatter.matchesCharacteristics(it, characteristics)
                } else null
            }
            val matchesBudget = getOrCreateFilter()?.currentFilterBudget.isNullOrEmpty().let { isBudgetEmpty ->
                if (!isBudgetEmpty) FilterFormatter.matchesBudget(it, getOrCreateFilter()?.currentFilterBudget)
                else null
            }
            val matchesCuisine = getOrCreateFilter()?.currentFilterCuisine?.let { selectedCuisines ->
                if (selectedCuisines.isNotEmpty()) {
                    // A vendor with a null cuisines list gives false here, so it is dropped
                    // whenever any cuisine is selected.
                    it.cuisines?.any { cuisine -> selectedCuisines.contains(cuisine?.name) } == true
                } else null
            }

            // Keep the vendor unless any check is explicitly false
            if ((matchesBudget == null || matchesBudget) && (matchesFoodCharacteristic == null || matchesFoodCharacteristic == true) &&
                (matchesCuisine == null || matchesCuisine)) {
                filteredList.add(it)
            }

        }
        saveFilter(sharedFilter)
        return sortVendors(filteredList).toCollection(ArrayList())
    }

    /**
     * Copying from the backups into new lists leaves them intact, so the same snapshot can be
     * restored repeatedly.
     */
    fun restoreFilter() {
        getOrCreateFilter()?.apply {
            currentFilterBudget = ArrayList(backupCurrentBudgets)
            currentFilterCuisine = ArrayList(backupCurrentCuisines)
            currentFilterQuick = ArrayList(backupCurrentQuickFilters)
            currentSort = backupSort
            filteredVendors = backupFilteredVendors
        }
        saveFilter(sharedFilter)
    }

    /**
     * Adds the value if absent and removes it if present: [1, 3] toggled with 3 gives [1], then
     * with 2 gives [1, 2].
     */
    fun toggleBudget(budget: Int) {
        getOrCreateFilter()?.apply {
            if (currentFilterBudget.contains(budget)) {
                currentFilterBudget.remove(budget)
            } else {
                currentFilterBudget.add(budget)
            }
        }
        saveFilter(sharedFilter)
    }

    /**
     * Budget strings go through toInt, so they must be integer text.
     */
    fun updateFilters(
        vendors: List<Vendor>?,
        quickFiltersKey: ArrayList<String>? = null,
        quickFiltersName: ArrayList<String>? = null,
        budgets: ArrayList<String>? = null,
        sortParam: String? = null,
        fromClick: Boolean = false
    ) {
        getOrCreateFilter()?.cuisines?.clear()
        getOrCreateFilter()?.quickFilters?.clear()
        val foodCharacteristics = ArrayList<FoodCharacteristic>()
        vendors?.forEach { vendor ->
            vendor.cuisines?.forEach { cuisine ->
                if (getOrCreateFilter().let {
                        it?.cuisines?.let { it1 ->
                            !it1.contains(cuisine?.name)
                        }
                    } == true && cuisine != null) {
                    cuisine.name?.let { getOrCreateFilter()?.cuisines?.add(it) }
                }
                getOrCreateFilter()?.cuisines?.sort()
            }
            vendor.foodCharacteristics?.forEach {
                if (!foodCharacteristics.contains(it)) {
                    foodCharacteristics.add(it)
                }
            }
        }
        if (fromClick) {
            // The reset must precede the toggles: toggleBudget removes values already present, so
            // a previously selected budget would otherwise be switched off.
            clearFilter()
            setSortFromCode(sortParam)
            budgets?.forEach { toggleBudget(it.toInt()) }
        }
        // The catalog must exist before the two selection calls, since both look quick filters up
        // in it.
        rebuildQuickFilters(foodCharacteristics, vendors)
        selectQuickFiltersByKey(quickFiltersKey)
        addQuickFiltersByName(quickFiltersName)
        saveFilter(sharedFilter)
    }

    /**
     * While currentVendors is empty nothing happens and filteredVendors keeps its old value.
     */
    fun refreshFilteredVendors() {
        getOrCreateFilter().let {
            if (it != null && it.currentVendors.isNotEmpty()) {
                it.filteredVendors = filterVendors(it.currentVendors)
                saveFilter(sharedFilter)
                EventBus.post(DefaultHolder)
            }
        }
    }

    /**
     * The entry comes from the catalog, else from the current selection, so a filter missing from
     * the catalog can still be deselected; an id found in neither returns before saving. Selecting
     * the same id twice adds it once.
     */
    fun setQuickFilterById(filterId: Int, isSelected: Boolean = true) {
        val filter = getOrCreateFilter()?.quickFilters?.firstOrNull { it.id == filterId }
            ?: getOrCreateFilter()?.currentFilterQuick?.firstOrNull { it.id == filterId } ?: return
        val isAlreadyInList = getOrCreateFilter()?.currentFilterQuick?.any { it.id == filterId } == true
        if (isSelected && !isAlreadyInList) {
            getOrCreateFilter()?.currentFilterQuick?.add(filter)
        } else if (!isSelected) {
            getOrCreateFilter()?.currentFilterQuick?.remove(filter)
        }
        saveFilter(sharedFilter)
        refreshFilteredVendors()
    }

    /**
     * Replaces the catalog wholesale with entries whose keys the API configuration's quickFilters
     * contains, in the order of these checks; the entries are built from the same string resource
     * ids that selectQuickFiltersByKey later passes to setQuickFilterById.
     */
    fun rebuildQuickFilters(foodCharacteristics: ArrayList<FoodCharacteristic>, vendors: List<Vendor>?) {
        val quickFiltersList = ArrayList<FoodCharacteristic>()
        val quickFilters = ApiConfigurationViewModel.getApiConfiguration().quickFilters
        if (quickFilters.contains("delivery")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_DELIVERY))
        if (quickFilters.contains("pickup")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_PICK_UP))
        if (quickFilters.contains("free_delivery")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_FREE_DELIVERY))
        if (quickFilters.contains("has_discount")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_HAS_DISCOUNT))
        if (quickFilters.contains("is_open")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_IS_OPEN))
        if (quickFilters.contains("onlinepayment")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE))
        if (quickFilters.contains("accept_voucher")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_ACCEPT_VOUCHERS))
        if (quickFilters.contains("express_delivery")) quickFiltersList.add(FoodCharacteristic(R.string.NEXTGEN_EXPRESS_DELIVERY))
        getOrCreateFilter()?.quickFilters = quickFiltersList
        saveFilter(sharedFilter)
    }

    /**
     * Each matching key makes a separate setQuickFilterById call, so each one saves and refreshes;
     * keys without a branch here are ignored.
     */
    fun selectQuickFiltersByKey(quickFilterKey: List<String>?) {
        if (quickFilterKey?.contains("delivery") == true) setQuickFilterById(R.string.NEXTGEN_DELIVERY)
        if (quickFilterKey?.contains("pickup") == true) setQuickFilterById(R.string.NEXTGEN_PICK_UP)
        if (quickFilterKey?.contains("free_delivery") == true) setQuickFilterById(R.string.NEXTGEN_FREE_DELIVERY)
        if (quickFilterKey?.contains("has_discount") == true) setQuickFilterById(R.string.NEXTGEN_HAS_DISCOUNT)
        if (quickFilterKey?.contains("is_open") == true) setQuickFilterById(R.string.NEXTGEN_IS_OPEN)
        if (quickFilterKey?.contains("onlinepayment") == true) setQuickFilterById(R.string.NEXTGEN_ONLINE_PAYMENT_AVAILABLE)
        if (quickFilterKey?.contains("accept_voucher") == true) setQuickFilterById(R.string.NEXTGEN_ACCEPT_VOUCHERS)
        if (quickFilterKey?.contains("express_delivery") == true) setQuickFilterById(R.string.NEXTGEN_EXPRESS_DELIVERY)
    }

    /**
     * Adding a cuisine that is already selected, or removing one that is not, changes nothing, yet
     * the filter is still saved and refreshed.
     */
    fun setCuisine(cuisine: String, isSelected: Boolean) {
        getOrCreateFilter()?.currentFilterCuisine?.apply {
            if (isSelected && !contains(cuisine)) add(cuisine) else if (!isSelected) remove(cuisine)
        }
        saveFilter(sharedFilter)
        refreshFilteredVendors()
    }

    fun setSortOption(sortOption: Int) {
        getOrCreateFilter()?.apply {
            previousSort = currentSort
            currentSort = sortOption
        }
        saveFilter(sharedFilter)
    }

    // Maps a sort code to the sort option read by VendorSortKeySelector
    fun setSortFromCode(code: String?) {
        // A null or unrecognised code yields option 0, name order, which alone does not make
        // hasActiveFilters true; "dt" yields 2, delivery time.
        when (code) {
            "rt" -> setSortOption(1)
            "ov" -> setSortOption(4)
            "dt" -> setSortOption(2)
            "df" -> setSortOption(3)
            else -> setSortOption(0)
        }
    }

    companion object {
        /**
         * Changed only by setFilterActive; saveFilter never stores it, and hasActiveFilters does
         * not read it.
         */
        private var filterActive = false
        var sharedFilter: CurrentFilter? = AppPreferences.currentTab

        /**
         * The backups stay untouched, so restoreFilter can still bring back the earlier
         * selections.
         */
        fun clearFilter() {
            getOrCreateFilter()?.apply {
                currentFilterBudget?.clear()
                currentFilterCuisine?.clear()
                currentFilterQuick?.clear()
                currentFilterGlobalDeals = ""
                currentSort = 0
                filteredVendors = currentVendors ?: ArrayList()
            }
            saveFilter(getOrCreateFilter())
        }

        /**
         * Searches currentVendors rather than the filtered list, case-insensitively under
         * Locale.ROOT; vendors with a null name never match.
         */
        fun searchVendors(query: String): ArrayList<Vendor> {
            val updatedList = ArrayList<Vendor>()
            for (vendor in getOrCreateFilter()?.currentVendors.orEmpty()) {
                if (vendor.name?.lowercase(Locale.ROOT)?.contains(query.lowercase(Locale.ROOT)) == true) {
                    updatedList.add(vendor)
                }
            }
            saveFilter(sharedFilter)
            return updatedList
        }

        /**
         * After a null save, the next call reloads the CurrentFilter that saveFilter stored in
         * preferences.
         */
        fun getOrCreateFilter(): CurrentFilter? {
            if (sharedFilter == null) {
                sharedFilter = AppPreferences.currentTab
            }
            if (sharedFilter == null) sharedFilter = CurrentFilter()
            return sharedFilter
        }

        /**
         * The scan does not stop at a match, so with duplicate ids the last one wins; with no
         * match a new Vendor is returned, never null.
         */
        fun findVendorById(vendorId: Int): Vendor {
            var foundVendor = Vendor()
            getOrCreateFilter()?.currentVendors?.forEach {
                if (it.id == vendorId) {
                    foundVendor = it
                }
            }
            return foundVendor
        }

        fun hasActiveFilters(): Boolean {
            return getOrCreateFilter()?.run {
                currentFilterBudget.isNotEmpty() || currentFilterCuisine.isNotEmpty() || currentFilterQuick.isNotEmpty() || currentSort != 0
            } == true
        }

        /**
         * A null argument stores a new CurrentFilter in preferences but leaves sharedFilter null
         * until getOrCreateFilter reloads it.
         */
        fun saveFilter(updatedFilter: CurrentFilter?) {
            if (updatedFilter == null) AppPreferences.currentTab = CurrentFilter()
            else AppPreferences.currentTab = updatedFilter
            sharedFilter = updatedFilter
        }

        /**
         * filteredVendors is not recomputed here; refreshFilteredVendors must follow.
         */
        fun updateCurrentVendors(vendors: ArrayList<Vendor>) {
            getOrCreateFilter()?.apply { currentVendors = vendors }
            saveFilter(sharedFilter)
        }

        fun getCurrentSortOption(): Int {
            return getOrCreateFilter()?.currentSort ?: 0
        }

        fun isFilterActive(): Boolean {
            return filterActive
        }

        fun setFilterActive(isActive: Boolean) {
            filterActive = isActive
        }
    }
}
