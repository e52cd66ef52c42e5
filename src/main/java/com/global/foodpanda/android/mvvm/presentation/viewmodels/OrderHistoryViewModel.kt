/*
 * Loads a page of order history from the repository and publishes loading, then success or error,
 * through ordersResult. Each call also stores its limit in the companion page field, which every
 * instance shares and which can only be set here.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.OrderHistoryRepository
import unnamed.ResultStatus

class OrderHistoryViewModel(
    private val repository: OrderHistoryRepository
) : ViewModel()  {
    companion object {
        /**
         * Holds the limit passed to the most recent loadOrders call, not a page index, and stays 0
         * until the first call.
         */
        var page: Int = 0
            private set
    }

    val ordersResult = BooleanLiveData<Resource<ServerAnswer<OrderStatusListResponse>>>()
    fun loadOrders(
        limit: Int,
        offset: Int,
        area: Area?,
        orderDate: Boolean,
        isLoadMorePressed: Boolean
    ) {
        ordersResult.value = Resource.loading()
        OrderHistoryViewModel.page = limit
        viewModelScope.launch {
            // collect suspends this launched coroutine until the repository flow completes or
            // viewModelScope is cancelled.
            repository.getOrders(
                limit,
                offset,
                area,
                orderDate,
                isLoadMorePressed
            )
                .collect {
                    if (it.status == ResultStatus.SUCCESS) {
                        // A success with null data publishes nothing, so observers stay on
                        // loading.
                        it.data?.let { data -> ordersResult.value = Resource.success(data) }
                    } else {
                        // Errors go through postValue while successes set value directly; a
                        // missing error gives the code string "null" and a null message.
                        ordersResult.postValue(
                            Resource.error(ApiException2(it.error?.statusCode.toString(), it.error?.message))
                        )
                    }
                }
        }
    }
}
