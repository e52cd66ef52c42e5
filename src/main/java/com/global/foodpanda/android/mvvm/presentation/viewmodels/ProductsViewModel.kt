/*
 * Fetches product listings from the repository, adding the session address's coordinates, and
 * publishes them as Resource values. Paged and query loads write to productsResult. The category
 * load writes to allProductsResult through ProductsResultCollector. All work runs in
 * viewModelScope. Earlier calls are not cancelled by later ones, so their results can still arrive
 * after a newer request's.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.ProductsResponseModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.DarkStoresRepository
import unnamed.ResultStatus

class ProductsViewModel(private val repository: DarkStoresRepository) : ViewModel() {
    val productsResult = BooleanLiveData<Resource<ProductsResponseModel>>()
    val allProductsResult = BooleanLiveData<Resource<ProductsResponseModel>>()

    fun getProductsPage(
        id: Int,
        page: Int,
        limit: String,
        category: String?,
        startPrice: Int?,
        endPrice: Int?
    ) {
        // The inner launchIn starts a second coroutine for collection, so this outer launch
        // finishes once the flow is built and subscribed.
        viewModelScope.launch {
            repository.getProductsPaged(
                vendorId = id,
                page = page,
                limit = limit,
                categoryId = category,
                startingPrice = startPrice,
                endPrice = endPrice,
                customerLatitude = AddressHolder.session.address?.customerLatitude,
                customerLongitude = AddressHolder.session.address?.customerLongitude
            )
                .onEach { result ->
                    if (result.status == ResultStatus.SUCCESS)
                        // A success with null data publishes nothing, so observers keep the
                        // previous value. Any status other than SUCCESS is published as an error.
                        result.data?.let {
                            productsResult.value = Resource.success(it)
                        }
                    else
                        productsResult.postValue(
                            Resource.error(
                                ApiException2(
                                    result.error?.statusCode.toString(),
                                    result.error?.message
                                )
                            )
                        )
                }.launchIn(viewModelScope)
        }

    }

    fun getAllProducts(category: Int) {
        val lastValue = allProductsResult.value
        // Loading is stored before the request starts, so observers see it at once until the
        // collector replaces it.
        allProductsResult.value = Resource.loading()
        viewModelScope.launch {
            // Passes the category with fixed positional values; mapping of the results happens in
            // the collector, not inline.
            val flowResults = repository.getAllProducts(
                category = category, "7000", 0,
                customerLatitude = AddressHolder.session.address?.customerLatitude,
                customerLongitude = AddressHolder.session.address?.customerLongitude
            )
            // collect suspends this coroutine until the flow completes, unlike the launchIn
            // pattern in the other two loaders.
            flowResults.collect(ProductsResultCollector(this@ProductsViewModel))
        }
    }

    /**
     * Parameters are renamed on the way: query is sent as categoryName and limit as categoryId.
     */
    fun getProducts(
        vendorIds: String,
        page: Int,
        query: String,
        limit: String,
        fromFC: Boolean
    ) {
        viewModelScope.launch {
            repository.getProducts(
                vendorCode = vendorIds, page = page, categoryName = query,
                categoryId = limit, isFromFC = fromFC,
                customerLatitude = AddressHolder.session.address?.customerLatitude,
                customerLongitude = AddressHolder.session.address?.customerLongitude
            )
                .onEach { result ->
                    if (result.status == ResultStatus.SUCCESS)
                        result.data?.let {
                            // Success is posted here, while getProductsPage stores it with direct
                            // assignment.
                            productsResult.postValue(Resource.success(it))
                        }
                    else
                        productsResult.postValue(
                            Resource.error(
                                ApiException2(
                                    result.error?.statusCode.toString(),
                                    result.error?.message
                                )
                            )
                        )
                }.launchIn(viewModelScope)
        }
    }
}
