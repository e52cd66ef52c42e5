/*
 * Exposes an order's estimated delivery time and its package position to observers by collecting
 * repository flows and turning each emitted result into a Resource on one of two BooleanLiveData
 * fields. Each call starts a collection inside viewModelScope, so it stops when the ViewModel is
 * cleared. Repeated calls start further collections that all write to the same field.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Coordinates
import com.global.foodpanda.android.data.models.PackagePositionInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.OrderRepository
import unnamed.ResultStatus

class OrderViewModel(private val repository: OrderRepository) : ViewModel() {

    /**
     * Gets a success Resource for each successful result; a success that carries no data leaves
     * the current value unchanged.
     */
    val estimatedDeliveryTimeData = BooleanLiveData<Resource<PackagePositionInfo>>()

    val packageLocationData = BooleanLiveData<Resource<PackagePositionInfo>>()


    fun getEstimatedDeliveryTime(orderCode: String, coordinates: Coordinates) {
        viewModelScope.launch {
            repository.getEstimatedDeliveryTime(orderCode, coordinates).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { response ->
                        estimatedDeliveryTimeData.value = Resource.success(response)
                    }
                } else {
                    // A failure with no error object posts nothing here, whereas
                    // getPackageLocation posts an error either way.
                    result.error?.let { error ->
                        estimatedDeliveryTimeData.value = Resource.error(ApiException2(
                            error.statusCode,
                            error.message
                        ))
                    }
                }
            }.launchIn(viewModelScope)
        }
    }


    fun getPackageLocation(orderCode: String) {
        viewModelScope.launch {
            repository.getPackageLocation(orderCode).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { response ->
                        packageLocationData.value = Resource.success(response)
                    }
                } else {
                    // If error is null, the nullable toString gives the text "null" as the status
                    // code and the message is null.
                    packageLocationData.value = Resource.error(ApiException2(
                        result.error?.statusCode.toString(),
                        result.error?.message
                    ))
                }
            }.launchIn(viewModelScope)
        }
    }

}
