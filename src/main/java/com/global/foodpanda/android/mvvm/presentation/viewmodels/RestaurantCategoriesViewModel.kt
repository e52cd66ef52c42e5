/*
 * Runs a paged product search for one vendor using the session's customer coordinates, and hands
 * the result flow to ProductsResultCollector, which receives this ViewModel.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.ProductsResponseModel
import kotlinx.coroutines.launch

class RestaurantCategoriesViewModel(
    private val productsRepository: unnamed.ProductsRepository
): ViewModel() {


    val productsResult = unnamed.BooleanLiveData<unnamed.Resource<ProductsResponseModel?>>()



    /**
     * Returns the Job, and latitude and longitude are null when the session has no address.
     */
    fun searchProducts(vendorId: Int, query: String, page: Int) = viewModelScope.launch{
        productsRepository.getSearchResults(vendorId,query,
            null,
            page,
            latitude = unnamed.AddressHolder.session.address?.customerLatitude,
            longitude = unnamed.AddressHolder.session.address?.customerLongitude).collect(ProductsResultCollector(this@RestaurantCategoriesViewModel))
    }
}
