/*
 * Routes each products result from a repository flow to exactly one of two view models. The
 * private constructor keeps both targets nullable. Each public constructor fills one target and
 * leaves the other null, so emit checks the categories target first and otherwise falls back to
 * the products target.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.ProductsResponseModel
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ResultStatus

/**
 * Collects a products flow into one of two view models: ProductsViewModel gets the result mapped
 * into allProductsResult, RestaurantCategoriesViewModel gets it unchanged in productsResult.
 */
class ProductsResultCollector private constructor(
    private val viewModel: ProductsViewModel?,
    private val categoriesViewModel: RestaurantCategoriesViewModel?
) : FlowCollector<Resource<ProductsResponseModel?>> {

    constructor(viewModel: ProductsViewModel) : this(viewModel, null)

    constructor(viewModel: RestaurantCategoriesViewModel) : this(null, viewModel)

    /**
     * For the products target, a success with data is stored directly. A success with null data
     * becomes an error with an empty code. Any other status becomes an error holding the status
     * code as text, which is "null" when there is no error, and its message.
     */
    override suspend fun emit(value: Resource<ProductsResponseModel?>) {
        if (categoriesViewModel != null) {
            postResult(value)
            return
        }
        // Only reached when the categories target is null, and a public constructor always
        // supplies this one then, so the return never fires.
        val viewModel = viewModel ?: return
        value.let { result ->
            if ((result.status == ResultStatus.SUCCESS))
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

    /**
     * Passes every status through unmapped, loading and errors included. It does nothing when this
     * collector was built for the products view model.
     */
    fun postResult(value: Resource<ProductsResponseModel?>) {
        categoriesViewModel?.productsResult?.value = value
    }
}
