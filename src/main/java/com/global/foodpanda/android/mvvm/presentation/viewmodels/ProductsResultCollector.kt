package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.ProductsResponseModel
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ResultStatus

/**
 * getAllProducts collects inside viewModelScope, so emit runs on the main dispatcher and setValue
 * is allowed.
 */
class ProductsResultCollector(private val viewModel: ProductsViewModel):FlowCollector<Resource<ProductsResponseModel>>{
    override suspend fun emit(value: Resource<ProductsResponseModel>) {
        value.let { result ->
            if ((result.status == ResultStatus.SUCCESS))
                // A SUCCESS with null data becomes an error with an empty message, so the loading
                // state set by getAllProducts is still replaced.
                result.data?.let {
                    viewModel.allProductsResult.setValue(Resource.success(it))
                } ?: run {
                    viewModel.allProductsResult.postValue(
                        Resource.error(
                            ApiException2("")
                        )
                    )
                }
            else
                viewModel.allProductsResult.postValue(
                    Resource.error(
                        ApiException2(
                            result.error?.statusCode.toString(),
                            result.error?.message
                        )
                    )
                )
        }
    }
}
