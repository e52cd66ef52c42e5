/*
 * Loads vendor lists, promoted vendors and top-rated vendors from VendorsRepository, and posts
 * each outcome as a Resource on its own BooleanLiveData, which screens read directly or through
 * the *Result accessors. Each loader reads the customer's coordinates from AddressHolder when it
 * is called, asks the repository for a flow, and turns every emission into a success, or into an
 * error whose message comes from getErrorMessage. Successful vendor-list responses also pass their
 * events to updateCurrentEvents, and the location-based load stores them in AppPreferences as
 * well. Flows are collected in viewModelScope, so every call keeps writing to its LiveData until
 * the ViewModel is cleared. Mapping an error can clear cached area or city data.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.SpecialDishesData
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.data.models.events.LocalEvent
import com.global.foodpanda.android.mvvm.data.models.Vendor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.ApiObjectException
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.BooleanLiveData
import unnamed.CacheClearer
import unnamed.ResourceException
import unnamed.ResultStatus
import unnamed.VendorsRepository
import unnamed.updateCurrentEvents

class VendorsViewModel(private val repository: VendorsRepository) : ViewModel() {

    /**
     * Shared by loadVendors (both its chain and paging paths) and loadVendorsList, so whichever
     * collector emits last sets the value observers see.
     */
    val vendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    val nearbyVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    val vendorsByAreaLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    val areaVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    var vendors: List<Vendor> = emptyList()
    val chainVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    val specialDishesLiveData = BooleanLiveData<Resource<SpecialDishesData>>()
    val searchVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()

    // The vendor list screen (VendorsFragment) loads its sections one after another, each step
    // starting the next on success and on failure alike.
    val topRatedVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    val recommendedVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()
    val sectionVendorsLiveData = BooleanLiveData<Resource<VendorsResponse>>()

    fun vendorsResult() = vendorsLiveData
    /**
     * Exposes nearbyVendorsLiveData, which loadCustomizedVendors fills.
     */
    fun customizedVendorsResult() = nearbyVendorsLiveData
    fun recommendedVendorsResult() = recommendedVendorsLiveData
    fun topRatedVendorsResult() = topRatedVendorsLiveData
    fun sectionVendorsResult() = sectionVendorsLiveData
    fun specialDishesResult() = specialDishesLiveData

    /** The vendors near the customer's location (the nearby-vendors endpoint). */
    fun loadCustomizedVendors(area: Area?) = fetchVendorsForLocation(area, nearbyVendorsLiveData, false)

    /** The promoted vendors of the area. */
    fun loadRecommendedVendors(area: Area?) {
        // The outer launch only creates the flow. launchIn starts a separate collection in
        // viewModelScope, so each call adds a collector that runs until the scope is cancelled,
        // and repeated calls write to the same LiveData.
        viewModelScope.launch {
            // The fixed arguments 0, 20, false and true are passed unchanged on every call. Unlike
            // the other loaders, a success is posted even when result.data is null.
            repository.getPromotedVendors(
                area, 0, 20, false, true,
                AddressHolder.address?.customerLatitude, AddressHolder.address?.customerLongitude
            ).onEach { result ->
                recommendedVendorsLiveData.value = if (result.status == ResultStatus.SUCCESS) Resource.success(result.data)
                else Resource.error(ApiException2("${result.error?.statusCode}", getErrorMessage(result.error)))
            }.launchIn(viewModelScope)
        }
    }

    /**
     * The API has no top-rated list: the vendors of the area that have ratings, best first.
     */
    fun loadTopRatedVendors(area: Area?) {
        viewModelScope.launch {
            repository.getVendorsListForArea(
                area, false, AddressHolder.address?.customerLatitude, AddressHolder.address?.customerLongitude
            ).onEach { result ->
                val data = result.data
                // A success without data takes the error branch. If result.error is also null, the
                // code string is "null" and the message is empty.
                if (result.status == ResultStatus.SUCCESS && data != null) {
                    // Replaces the response's vendors in place before posting it. For example,
                    // ratings 4.5 (10 reviews), 4.8 (0 reviews) and 3.9 (5 reviews) become [4.5,
                    // 3.9]. The sort is stable, so equal ratings keep the API order.
                    data.setVendors(ArrayList(data.vendors.orEmpty().filter { it.ratingCount > 0 }.sortedByDescending { it.rating }))
                    topRatedVendorsLiveData.value = Resource.success(data)
                } else
                    topRatedVendorsLiveData.value = Resource.error(ApiException2("${result.error?.statusCode}", getErrorMessage(result.error)))
            }.launchIn(viewModelScope)
        }
    }

    /** The API serves no special dishes: the list is always empty, which the screen expects. */
    fun loadSpecialDishes(area: Area?) {
        // The repository is not called and area is not used. The value is set at once, with
        // "EmptyList" as the error code.
        specialDishesLiveData.value = Resource.error(ApiException2("EmptyList"))
    }

    /** One page of the area's vendors, or the chain's vendors when a chain id is given. */
    fun loadVendors(area: Area?, chainId: Int, offset: Int, limit: Int) {
        // -1 means no chain. The chain path ignores offset and limit and always asks for
        // non-favorites.
        if (chainId != -1) fetchVendorsByChainId(area, chainId, vendorsLiveData, false)
        else fetchVendors(area, offset, limit, false, vendorsLiveData)
    }

    fun loadVendorsList(area: Area?, page: Int, limit: Int, favorites: Boolean) {
        // Only this entry point posts a loading state first, so observers of loadVendors get no
        // loading value.
        vendorsLiveData.value = Resource.loading()
        fetchVendors(area, page, limit, favorites, vendorsLiveData)
    }

    fun fetchVendors(
        area: Area?,
        page: Int,
        limit: Int,
        getFavorites: Boolean,
        storeList: BooleanLiveData<Resource<VendorsResponse>>
    ) {
        viewModelScope.launch {
            repository
                .getVendorsList(
                    area, page, limit, getFavorites,
                    AddressHolder.address?.customerLatitude,
                    AddressHolder.address?.customerLongitude
                )
                .onEach { result ->
                    if (result.status == ResultStatus.SUCCESS) {
                        // A success with null data posts nothing, and observers keep the previous
                        // value.
                        result.data?.let {
                            storeList.value = Resource.success(it)
                            // The events are copied into a new ArrayList, and null is passed when
                            // the response has none.
                            updateCurrentEvents(it.events?.toCollection(ArrayList()))
                        }
                    } else
                        storeList.value = Resource.error(ApiException2("${result.error?.statusCode}", getErrorMessage(result.error)))
                }
                .launchIn(viewModelScope)
        }
    }

    fun fetchVendorsForLocation(
        area: Area?,
        storeList: BooleanLiveData<Resource<VendorsResponse>>,
        getFavorites: Boolean
    ) {
        viewModelScope.launch {
            repository
                .getVendorsListForArea(
                    area, getFavorites,
                    AddressHolder.address?.customerLatitude,
                    AddressHolder.address?.customerLongitude
                )
                .onEach { result ->
                    if (result.status == ResultStatus.SUCCESS) {
                        result.data?.let {
                            storeList.value = Resource.success(it)
                            updateCurrentEvents(it.events?.toCollection(ArrayList()))
                            // The events are also stored in AppPreferences, and an empty list
                            // replaces any previous events when the response has none. Only this
                            // loader does this.
                            AppPreferences.events = if (it.events != null) it.events as ArrayList<LocalEvent> else ArrayList()
                        }
                    } else
                        storeList.value = Resource.error(ApiException2("${result.error?.statusCode}", getErrorMessage(result.error)))
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Same success and error handling as fetchVendors: null data on success posts nothing.
     */
    fun fetchVendorsByChainId(area: Area?, chainId: Int, storeList: BooleanLiveData<Resource<VendorsResponse>>, getFavorites: Boolean) {
        viewModelScope.launch {
            repository
                .getVendorsListByChainId(
                    area, chainId, getFavorites,
                    AddressHolder.address?.customerLatitude,
                    AddressHolder.address?.customerLongitude
                )
                .onEach { result ->
                    if (result.status == ResultStatus.SUCCESS) {
                        result.data?.let {
                            storeList.value = Resource.success(it)
                            updateCurrentEvents(it.events?.toCollection(ArrayList()))
                        }
                    } else
                        storeList.value = Resource.error(ApiException2("${result.error?.statusCode}", getErrorMessage(result.error)))
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Maps an ApiException2 to the text shown to the user. For an ApiObjectException it also clears
     * cached data as a side effect, so calling it is not free of effects. Any other type,
     * including null, gives an empty string.
     */
    companion object {
        fun getErrorMessage(error: ResourceException?): String {
            return when (error) {
                is ApiObjectException -> {
                    // Only an exception type of exactly ApiObjectDoesNotExistException with
                    // non-null details clears the cache. Other ApiObjectException types just
                    // return their message.
                    if (error.exceptionType.equals("ApiObjectDoesNotExistException") && error.details != null) {
                        error.details
                        // The referenced area or city no longer exists, so its cached data is dropped
                        val cacheClearer = CacheClearer()
                        // The details are matched as text, and area_id is checked first, so
                        // details naming both area_id and city_id clear only the area data and
                        // area vendors. A new CacheClearer is created on every call.
                        if ("${error.details}".contains("area_id")) {
                            cacheClearer.clearAreaData(null, true)
                            cacheClearer.clearAreaVendors(null, true)
                        } else if ("${error.details}".contains("city_id")) {
                            cacheClearer.clearCityData(null, true)
                        }
                    }
                    // The message is returned whether or not the cache was cleared, and a null
                    // message becomes an empty string.
                    error.message.orEmpty()
                }
                else -> ""
            }
        }
    }
}
