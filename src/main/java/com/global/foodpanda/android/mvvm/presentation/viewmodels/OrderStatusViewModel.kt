/*
 * Fetches the details of one order by its number and publishes success or error through
 * statusResult, without publishing a loading state first.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.OrderStatusRepository
import unnamed.ResultStatus

class OrderStatusViewModel(
    private val repository: OrderStatusRepository
) : ViewModel() {

    val statusResult: BooleanLiveData<Resource<OrderStatusDetailsResponse>> = BooleanLiveData()

    fun loadOrderStatus(orderNumber: String) {
        viewModelScope.launch {
            // Each call starts a new collection through launchIn, so repeated calls can run side
            // by side and all write to statusResult.
            repository.loadOrderStatus(orderNumber)
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {

                        // A success without data leaves statusResult unchanged.
                        it.data?.let { data ->
                            statusResult.value = Resource.success(data)
                        }
                    } else {
                        // The status code is turned into a string, so a missing error or code
                        // gives "null", paired with the error's message or null.
                        statusResult.value = Resource.error(ApiException2(it.error?.statusCode.toString(), it.error?.message))
                    }
                }
                .launchIn(viewModelScope)
        }
    }
}
