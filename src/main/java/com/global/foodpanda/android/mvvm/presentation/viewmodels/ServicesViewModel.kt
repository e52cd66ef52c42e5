package com.global.foodpanda.android.mvvm.presentation.viewmodels

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Service
import com.global.foodpanda.android.data.models.ServicesData
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.ApiHelper
import unnamed.AppPreferences
import unnamed.Resource
import unnamed.ServicesRepository

class ServicesViewModel (val repository: ServicesRepository = ServicesRepository(ApiHelper())) : ViewModel(){

    /**
     * Results are wrapped in Resource rather than exposed as bare ServicesData.
     */
    val servicesResult : MutableLiveData<Resource<ServicesData>> = MutableLiveData()

    /**
     * Loading state is kept apart from servicesResult in its own holder.
     */
    val loading: MutableLiveData<Boolean> = MutableLiveData()

    private val ratingDialog = MutableLiveData<Boolean>()

    fun servicesResult(): LiveData<Resource<ServicesData>> = servicesResult

    fun ratingDialogState(): LiveData<Boolean> = ratingDialog

    /**
     * The services offered at the delivery address (GET {v7}/services).
     */
    fun loadServices() {
        loading.value = true
        val address = AddressHolder.getAddress()
        viewModelScope.launch {
            repository.getServices(
                address?.areaId,
                address?.cityId,
                address?.customerLatitude,
                address?.customerLongitude,
                address?.trackingId
            ).collect {
                servicesResult.value = it
                loading.value = false
            }
        }
    }

    /**
     * The rating dialog is due for the last order while no rating state other than the default
     * "rating" has been stored for it.
     */
    fun checkLastOrderRating() {
        val orderCode = ApiConfigurationViewModel.getLastOrder()?.orderCode
        ratingDialog.value = orderCode != null && AppPreferences.getOrderRating(orderCode, "rating") == "rating"
    }

    /**
     * The service whose brand the arguments name ("sb"), if it is offered.
     */
    fun getSelectedService(arguments: Bundle?, services: List<Service>): Service? {
        val brand = arguments?.getString("sb") ?: return null
        return services.firstOrNull { it.serviceBrand == brand }
    }

    fun getPosition(service: Service, services: List<Service>): Int = services.indexOf(service)

    companion object
}
