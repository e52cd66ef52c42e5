package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.ProductsResponseModel
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ApiException
import unnamed.ApiResult
import unnamed.ResultStatus

/**
 * getAllProducts collects inside viewModelScope, so emit runs on the main dispatcher and setValue
 * is allowed.
 */
class ProductsResultCollector(private val viewModel: ProductsViewModel):FlowCollector<ApiResult<ProductsResponseModel>>{
    override suspend fun emit(value: ApiResult<ProductsResponseModel>) {
        value.let { result ->
            if ((result.status == ResultStatus.SUCCESS))
                // A SUCCESS with null data becomes an error with an empty message, so the loading
                // state set by getAllProducts is still replaced.
                result.data?.let {
                    viewModel.allProductsResult.setValue(ApiResult.success(it))
                } ?: run {
                    viewModel.allProductsResult.postValue(
                        ApiResult.error(
                            ApiException("")
                        )
                    )
                }
            else
                viewModel.allProductsResult.postValue(
                    ApiResult.error(
                        ApiException(
                            result.error?.statusCode.toString(),
                            result.error?.message
                        )
                    )
                )
        }
    }
}
