/*
 * Loads a vendor's detail from VendorsRepository and publishes it to the UI as Resource values on
 * LiveData. Each load first sets a loading state. It then collects the repository's flow in
 * viewModelScope, passing successes through unchanged and rebuilding any other status as an error
 * Resource. The user's latitude and longitude are read from AddressHolder at call time.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.data.models.Vendor
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.VendorsRepository

class RestaurantViewModel(
    private val vendorsRepository: VendorsRepository
) : ViewModel() {

    /**
     * The four vendor holders. In this class only categoriesVendorDetailLiveData is written
     * directly; the others can be given to loadRestaurantVendorDetail as its target.
     */
    val restaurantVendorLiveData = MutableLiveData<Resource<Vendor>>()
    val vendorDetailLiveData = MutableLiveData<Resource<Vendor>>()
    val categoriesVendorLiveData = MutableLiveData<Resource<Vendor>>()
    val categoriesVendorDetailLiveData = MutableLiveData<Resource<Vendor>>()

    var reorderEnabled = false

    /**
     * Returns the outer Job. That job ends soon after launchIn starts a separate collector job in
     * viewModelScope, so cancelling it does not stop collection. Clearing the ViewModel cancels
     * both.
     */
    fun loadCategoriesVendorDetail(vendorId: Int, area: Area?, isReorder: Boolean) =
        viewModelScope.launch {
            categoriesVendorDetailLiveData.value = Resource.loading()
            // Coordinates are null when AddressHolder has no address. They are read once per call,
            // so a later address change needs a new load.
            vendorsRepository.getVendorDetail(
                vendorId = vendorId,
                area = area,
                isReorder = isReorder,
                lat = AddressHolder.address?.customerLatitude,
                lng = AddressHolder.address?.customerLongitude
            ).onEach { response ->
                // Any non-success result is re-wrapped as an error carrying the status code and message
                when(response.status) {
                    // A success is forwarded as is. For any other status, a null error turns the
                    // code into the string "null", because toString is called on a nullable value,
                    // and leaves the message null.
                    ResultStatus.SUCCESS -> categoriesVendorDetailLiveData.value = response
                    else -> categoriesVendorDetailLiveData.value =
                        Resource.error(
                        ApiException2(response.error?.statusCode.toString(), response.error?.message)
                    )
                }
            }.launchIn(viewModelScope)
        }

    /**
     * Works like loadCategoriesVendorDetail but writes to the holder the caller supplies.
     * Overlapping calls on the same holder both write to it, and the last emission wins.
     */
    fun loadRestaurantVendorDetail(vendorId: Int, area: Area?, vendorLiveData: MutableLiveData<Resource<Vendor>>, isReorder: Boolean) =
        viewModelScope.launch {
            vendorLiveData.value = Resource.loading()
            vendorsRepository.getVendorDetail(
                vendorId = vendorId,
                area = area,
                isReorder = isReorder,
                lat = AddressHolder.address?.customerLatitude,
                lng = AddressHolder.address?.customerLongitude
            ).onEach { response ->
                when(response.status) {
                    ResultStatus.SUCCESS -> vendorLiveData.value = response
                    else -> vendorLiveData.value =
                        Resource.error(
                            ApiException2(response.error?.statusCode.toString(), response.error?.message)
                        )
                }
            }.launchIn(viewModelScope)
        }
}
