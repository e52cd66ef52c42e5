/*
 * Holds product lists for a darkstore vendor's menu tabs, fetching the selected tab's menu and its
 * neighbours. All results live in one HashMap keyed by menu id inside a MutableLiveData. getMenu
 * posts a loading entry, then MenuProductsCollector feeds success or error back through
 * handleProductsResponse and postMenuResult. Views observe single menus through
 * menuProductsLiveData. refreshMenus empties the map, and retryPendingRefresh later reloads the
 * selected tab.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.map
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.jumiafood.android.R
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.DarkStoresRepository
import unnamed.DarkstoreProductUtils
import unnamed.ProductsRepository
import unnamed.Resource
import unnamed.ResultStatus

class DarkstoresCategoriesDetailViewModel(
    private val productsRepository: ProductsRepository,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Set by refreshMenus and cleared by selectMenu, so retryPendingRefresh reloads at most once
     * per refresh.
     */
    private var pendingRefresh = false

    /**
     * Read once at construction; when null, getMenu and selectMenu fetch nothing.
     */
    private val vendor: Vendor? = CheckoutViewModel.getVendor()
    /**
     * Tab positions index into this list, so a selected position must lie in 0..lastIndex.
     */
    private val menus: ArrayList<Menu> =
        DarkstoreProductUtils.filterAvailableMenus(vendor?.menus ?: ArrayList())
    /**
     * -1 means no tab selected yet.
     */
    private var selectedPosition = -1

    /**
     * One map shared by all menus; updates change it in place and re-post it so that observers
     * fire.
     */
    private val allMenuProductsMutableLiveData = MutableLiveData<HashMap<Int?,
            Resource<ArrayList<DataItem>>>>(HashMap())
    val allMenuProductsHashMap: HashMap<Int?, Resource<ArrayList<DataItem>>>?
        get() = allMenuProductsMutableLiveData.value

    /**
     * Loads the menus next to the selected one: the two following ones on the
     * first page, the two preceding ones on the last page, otherwise one on each side.
     */
    fun preloadAdjacentMenus() {
        // Branches are tried in order, so with a single menu position 0 wins and nothing loads.
        // With five menus, position 4 loads 3 and 2, and position 2 loads 1 and 3. At -1 the else
        // branch loads only menu 0.
        when (selectedPosition) {
            0 -> {
                if (menus.size > 1) getMenu(menus[1].id, menus[1].menuCategories)
                if (menus.size > 2) getMenu(menus[2].id, menus[2].menuCategories)
            }
            menus.lastIndex -> {
                val last = menus.lastIndex
                if (last - 1 >= 0) getMenu(menus[last - 1].id, menus[last - 1].menuCategories)
                if (last - 2 >= 0) getMenu(menus[last - 2].id, menus[last - 2].menuCategories)
            }
            else -> {
                val before = selectedPosition - 1
                val after = selectedPosition + 1
                if (before >= 0) getMenu(menus[before].id, menus[before].menuCategories)
                if (after <= menus.lastIndex) getMenu(menus[after].id, menus[after].menuCategories)
            }
        }
    }

    fun getMenu(menuId: Int?, menuCategories: ArrayList<MenuCategory>) {
        // A menu already loaded is not fetched again; a loading or error entry is fetched anew.
        if (allMenuProductsHashMap?.get(menuId)?.status == ResultStatus.SUCCESS) {
            return
        }

        if (vendor != null && menuId != null) {
            postMenuResult(menuId, Resource.loading())
            viewModelScope.launch {
                productsRepository.getMenuProducts(
                    vendor.id,
                    menuId,
                    AddressHolder.getAddress()?.customerLatitude,
                    AddressHolder.getAddress()?.customerLongitude
                )
                    .collect(MenuProductsCollector(this@DarkstoresCategoriesDetailViewModel, menuId, menuCategories))
            }
        }
    }

    fun selectMenu(menuId: Int?, selectedTabPosition: Int, refresh: Boolean = false) {
        // Reselecting the current tab does nothing unless refresh is true. menuId only gates the
        // fetch; the menu loaded is the one at selectedTabPosition.
        if (selectedTabPosition != this.selectedPosition || refresh) {
            this.selectedPosition = selectedTabPosition
            pendingRefresh = false
            if (vendor != null && menuId != null) {
                getMenu(menus[selectedTabPosition].id, menus[selectedTabPosition].menuCategories)
                preloadAdjacentMenus()
            }
        }
    }

    fun refreshMenus() {
        clearProducts()
        pendingRefresh = true
    }

    fun retryPendingRefresh() {
        // A fetch still in flight that posts after the clear makes the map non-empty and skips
        // this reload.
        if (pendingRefresh && allMenuProductsHashMap?.isEmpty() == true) {
            pendingRefresh = false
            selectMenu(menus[selectedPosition].id, selectedPosition, true)
        }
    }

    internal fun handleProductsResponse(
        menuId: Int?,
        menuCategories: ArrayList<MenuCategory>,
        productsData: ProductsResponseModel?
    ) {
        // A null or non-empty menusList counts as data. An empty list, a null menuId or a null
        // body posts nothing, so the entry stays as it was, usually loading.
        if (menuId != null && productsData != null && productsData.menusList?.isNotEmpty() != false) {
            postMenuResult(
                menuId,
                Resource.success(
                    DarkstoreProductUtils.buildDataItems(menuId, menuCategories, productsData.productsList)
                )
            )
        }
    }

    internal fun postMenuResult(menuId: Int, result: Resource<ArrayList<DataItem>>) {
        // Assigning value uses setValue, which must run on the main thread; re-assigning the
        // changed map is what notifies observers.
        val value = allMenuProductsHashMap
        allMenuProductsHashMap?.put(menuId, result)
        allMenuProductsMutableLiveData.value = value
    }

    fun menuProductsLiveData(menuId: Int?): LiveData<Resource<ArrayList<DataItem>>?> {
        // Each call makes a new derived LiveData that re-emits when any menu changes, since all
        // menus share one map.
        return allMenuProductsMutableLiveData.map { hashmap ->
            hashmap[menuId]
        }
    }

    fun clearProducts() {
        // Swaps in a new map; fetches still running post into it later.
        allMenuProductsMutableLiveData.value = HashMap()
    }

    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
    }

    /**
     * position is the value DarkStoresRepository stores, and getSortOption matches on it, so
     * positions must stay distinct.
     */
    enum class DarkstoresSortOption(val stringResource: Int, val position: Int) {
        AVAILABILITY(R.string.NEXTGEN_SORT_AVAILABILITY, 0),
        ALPHABETICALLY(R.string.NEXTGEN_SORT_ALPHABETICALLY, 1),
        DISCOUNTS_FIRST(R.string.NEXTGEN_SORT_DISCOUNT, 2),
        PRICE_ASCEND(R.string.NEXTGEN_SORT_PRICE_LOW, 3),
        PRICE_DESCEND(R.string.NEXTGEN_SORT_PRICE_HIGH, 4)
    }

    companion object {

        fun getSortOption(): DarkstoresSortOption {
            val position = DarkStoresRepository.getSortPosition()
            // An unknown stored position falls back to AVAILABILITY.
            return DarkstoresSortOption.values().find {
                it.position == position
            } ?: DarkstoresSortOption.AVAILABILITY
        }

        fun resetSortOption() {
            DarkStoresRepository.setSortPosition(DarkstoresSortOption.AVAILABILITY.position)
        }

        fun setSortOption(darkstoresSortOption: DarkstoresSortOption) {
            DarkStoresRepository.setSortPosition(darkstoresSortOption.position)
        }
    }
}
