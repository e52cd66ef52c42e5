/*
 * Routes each products Resource emitted for one menu back into
 * DarkstoresCategoriesDetailViewModel: success data goes to handleProductsResponse, and failures
 * become error entries.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Resource
import unnamed.ResultStatus

class MenuProductsCollector(
    private val viewModel: DarkstoresCategoriesDetailViewModel,
    private val menuId: Int,
    private val menuCategories: ArrayList<MenuCategory>
) : FlowCollector<Resource<ProductsResponseModel>> {
    override suspend fun emit(value: Resource<ProductsResponseModel>) {
        // Other statuses are ignored, and a failure without an error object posts nothing, leaving
        // the loading entry in place.
        when {
            value.status == ResultStatus.SUCCESS -> {
                viewModel.handleProductsResponse(menuId, menuCategories, value.data)
            }
            value.status == ResultStatus.FAILURE -> {
                value.error?.let { viewModel.postMenuResult(menuId, Resource.error(it)) }
            }
        }
    }
}
