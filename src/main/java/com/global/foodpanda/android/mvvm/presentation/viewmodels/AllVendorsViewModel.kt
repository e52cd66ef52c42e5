/*
 * Loads vendor lists and promoted vendors from VendorsRepository and publishes each result as a
 * Resource through live data. It also keeps a per-cuisine index of the loaded vendors. Both fetch
 * paths read customer coordinates from AddressHolder when the request starts and collect the
 * repository flow in viewModelScope. A non-success status becomes an error carrying the status
 * code and the message from VendorsViewModel.getErrorMessage. fetchVendors hands its work to
 * launchVendorsRequest, which also passes the returned events to updateCurrentEvents.
 * groupVendorsByCuisine rebuilds the cuisine index from scratch, and getVendorsByCuisine only
 * returns what that call stored.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.VendorsResponse
import com.global.foodpanda.android.mvvm.data.models.Cuisine
import com.global.foodpanda.android.mvvm.data.models.Vendor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.FilterManager
import unnamed.ResultStatus
import unnamed.VendorsRepository
import unnamed.updateCurrentEvents

class AllVendorsViewModel(private val repository: VendorsRepository) : ViewModel() {

    val vendorsResult = BooleanLiveData<Resource<VendorsResponse>>()
    val promotedVendorsResult = MutableLiveData<Resource<VendorsResponse>>()
    /**
     * Maps a cuisine id to the vendors serving it. Only groupVendorsByCuisine fills it, and a null
     * value means the vendor list given there was null.
     */
    var vendorsByCuisine: HashMap<Int?, ArrayList<Vendor>?> = hashMapOf()


    /**
     * Returns only the cuisines from cuisineResponse whose id is not already among oldCuisines;
     * oldCuisines is deduplicated by id just to collect its ids. Example: old ids 1, 1, 2 and
     * response ids 2, 3 give a list holding only id 3. A null response gives an empty list, and
     * duplicates inside the response are kept.
     */
    fun mergeCuisines(
        oldCuisines: ArrayList<Cuisine>,
        cuisineResponse: ArrayList<Cuisine>?
    ): ArrayList<Cuisine> {
        val seenIds = hashSetOf<Int?>()
        val uniqueList = ArrayList<Cuisine>()
        for (cuisine in oldCuisines) {
            if (seenIds.add(cuisine?.id)) {
                uniqueList.add(cuisine)
            }
        }

        val foundIds = uniqueList.map { it?.id }
        return cuisineResponse?.filter { it?.id !in foundIds }?.toCollection(ArrayList())
            ?: arrayListOf()
    }

    /**
     * A vendor is added once for each of its cuisines whose id matches, so it can appear more than
     * once; groupVendorsByCuisine applies distinct() afterwards. A null receiver yields an empty
     * list, and a null requiredCuisine matches cuisines with a null id.
     */
    private fun List<Vendor>?.filterVendorsByCuisine(requiredCuisine: Cuisine?): ArrayList<Vendor> {
        val result = ArrayList<Vendor>()

        this?.forEach { vendor ->
            vendor.cuisines?.forEach { cuisine ->
                if (cuisine?.id == requiredCuisine?.id) {
                    result.add(vendor)
                }
            }
        }

        return result
    }

    fun fetchPromotedVendors() {

        val apiConfiguration = ApiConfigurationViewModel.getApiConfiguration()
        val isPromoteVendorsCallEnabled = apiConfiguration.isPromotedVendorsEnabled

        val currentlySelectedArea: Area? = AddressHolder.area

        // When the configuration disables promoted vendors, no request is made and observers get
        // an error with an empty message.
        if (isPromoteVendorsCallEnabled) {

            promotedVendorsResult.value = Resource.loading()
            viewModelScope.launch {

                val customerLatitude = AddressHolder.address?.customerLatitude
                val customerLongitude = AddressHolder.address?.customerLongitude

                repository.getPromotedVendors(
                    currentlySelectedArea,
                    0,
                    20,
                    isPromoteVendorsCallEnabled,
                    true,
                    customerLatitude,
                    customerLongitude
                )
                    .onEach {
                        if (it.status == ResultStatus.SUCCESS) {
                            val response = it.data
                            // A success with null data posts nothing, so promotedVendorsResult
                            // stays at loading.
                            response?.run {
                                // An empty promoted list is reported as an error rather than as an
                                // empty success.
                                if (this.promotedVendors.isNotEmpty()) {
                                    promotedVendorsResult.value = Resource.success(this)
                                } else {
                                    promotedVendorsResult.value = Resource.error(
                                        ApiException2("")
                                    )
                                }
                            }
                        } else {

                            promotedVendorsResult.value = Resource.error(
                                ApiException2(
                                    it.error?.statusCode.toString(),
                                    VendorsViewModel.getErrorMessage(it.error)
                                )
                            )
                        }
                    }.launchIn(viewModelScope)
            }
        } else {
            promotedVendorsResult.value = Resource.error(ApiException2(""))
        }
    }

    fun fetchVendors(
        currentlySelectedArea: Area?,
        categoryId: Int,
        limit: Int,
        startIndex: Int,
        isRefresh: Boolean
    ) {

        // Only a refresh posts loading, so a request for a further page leaves the previous result
        // in vendorsResult until the new one arrives.
        if (isRefresh) {
            vendorsResult.value = Resource.loading()
        }
        launchVendorsRequest(currentlySelectedArea, categoryId, FilterManager.getCurrentSortOption(), limit, startIndex, vendorsResult)
    }


    private fun launchVendorsRequest(
        currentlySelectedArea: Area?,
        categoryId: Int,
        currentSortOption: Int,
        limit: Int,
        startIndex: Int,
        result: BooleanLiveData<Resource<VendorsResponse>>
    ) {
        viewModelScope.launch {

            val customerLatitude = AddressHolder.address?.customerLatitude
            val customerLongitude = AddressHolder.address?.customerLongitude

            repository.getVendorsListByChainIdWithCuisines(
                currentlySelectedArea,
                categoryId,
                limit,
                startIndex,
                customerLatitude,
                customerLongitude
            )
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        val response = it.data
                        response?.run {
                            result.value = Resource.success(response)
                            // The events are copied into a new ArrayList before they are handed
                            // on; null events pass null.
                            updateCurrentEvents(this.events?.toCollection(ArrayList()))
                        }
                    } else {

                        result.value = Resource.error(
                            ApiException2(
                                it.error?.statusCode.toString(),
                                VendorsViewModel.getErrorMessage(it.error)
                            )
                        )
                    }
                }.launchIn(viewModelScope)
        }
    }

    fun groupVendorsByCuisine(cuisines:ArrayList<Cuisine>, vendors: ArrayList<Vendor>?) {
        // Clearing first drops the ids from an earlier call that are absent from the new cuisines.
        vendorsByCuisine.clear()
        cuisines.forEach {
            // Cuisines that share an id overwrite each other's entry, and a null vendors list
            // stores null. A cuisine with id 0 is replaced by the full list assigned below.
            vendorsByCuisine[it?.id] = vendors?.filterVendorsByCuisine(it)?.distinct()?.toCollection(ArrayList())
        }
        // key 0 holds the full vendor list
        vendorsByCuisine[0] = vendors
    }

    /**
     * Returns null for any id that groupVendorsByCuisine has not stored.
     */
    fun getVendorsByCuisine(cuisineID:Int?): ArrayList<Vendor>? {
        return vendorsByCuisine[cuisineID]
    }
}
