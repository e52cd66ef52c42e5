package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.ProductsResponseModel

class ProductsResultCollector(val viewModel: RestaurantCategoriesViewModel) : kotlinx.coroutines.flow.FlowCollector<unnamed.Resource<ProductsResponseModel>> {

    override suspend fun emit(value: unnamed.Resource<ProductsResponseModel>) {
        postResult(value)
    }

    /**
     * Sets value directly, so it must run on the main thread; emit does, since collection happens
     * in viewModelScope.
     */
    fun postResult(value: unnamed.Resource<ProductsResponseModel>) {
        viewModel.productsResult.value = value
    }
}
