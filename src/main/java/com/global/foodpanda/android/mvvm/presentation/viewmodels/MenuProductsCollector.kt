package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.ProductsResponseModel
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Resource2
import unnamed.ResultStatus

class MenuProductsCollector(
    private val viewModel: DarkstoresCategoriesDetailViewModel,
    private val menuId: Int,
    private val menuCategories: ArrayList<MenuCategory>
) : FlowCollector<Resource2<ProductsResponseModel>> {
    override suspend fun emit(value: Resource2<ProductsResponseModel>) {
        // Other statuses, such as loading, are ignored, because the view model already posted
        // loading.
        when {
            value.status == ResultStatus.SUCCESS -> {
                viewModel.handleProductsResponse(menuId, menuCategories, value.data)
            }
            value.status == ResultStatus.FAILURE -> {
                // A failure without an error object posts nothing and leaves the entry as it was.
                value.error?.let { viewModel.postMenuResult(menuId, Resource2.error(it)) }
            }
        }
    }
}
