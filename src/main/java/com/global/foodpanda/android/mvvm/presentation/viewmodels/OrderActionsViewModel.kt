/*
 * Asks the repository to mark an order as delayed and reports the outcome through
 * orderStatusResult as loading, then success or error. The order's late flag in AppPreferences is
 * set to true before the request and set back to false on any non-success result, so the stored
 * flag tracks the request's outcome.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.mvvm.data.models.OrderDelayedRequest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.NetworkException
import unnamed.OrderActionsRepository
import unnamed.ResultStatus
import unnamed.AppPreferences

class OrderActionsViewModel(
    private val repository: OrderActionsRepository
) : ViewModel() {

    val orderStatusResult: BooleanLiveData<Resource<OrderStatusListResponse>> = BooleanLiveData()

    fun requestOrderDelayed(orderId: String, wait: Boolean) {
        val request = OrderDelayedRequest(wait)
        // Loading is published on the caller's thread before any coroutine starts, so observers
        // see it before any result.
        orderStatusResult.value = Resource.loading()
        viewModelScope.launch {
            AppPreferences.setOrderLate(orderId, true)
            // launchIn runs the collection in its own viewModelScope coroutine, so the outer
            // launch ends once collection has started.
            repository.requestOrderDelayed(orderId, request)
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        orderStatusResult.value =
                            Resource.success(it.data)
                    } else {
                        AppPreferences.setOrderLate(orderId, false)
                        // A failed result with no error publishes nothing, and observers stay on
                        // loading.
                        it.error?.let { error ->
                            orderStatusResult.value =
                                if (error is NetworkException) {
                                    // Network failures pass on their message, and any other error
                                    // is wrapped by its toString().
                                    Resource.error(ApiException2(error.message))
                                } else {
                                    Resource.error(ApiException2(error.toString()))
                                }
                        }
                    }
                }
                .launchIn(viewModelScope)
        }
    }
}
