/*
 * Tracks the customer's subscription to the prime program. loadJumiaPrimeInfo collects customer
 * info from the repository, publishes it on customerInfoLiveData, posts a PrimeInfoEvent and
 * stores the active flag in companion state. That state is shared by every instance and read by
 * isPrimeEnabled and hasPrimeAccess. updatePrimeStatus maps a status string, together with
 * isLegacyMode, to one of the companion labels on trialStatusLiveData.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.PrimeCustomerInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.Resource
import unnamed.EventBus
import unnamed.BooleanLiveData
import unnamed.JumiaPrimeRepository
import unnamed.PrimeInfoEvent
import unnamed.ApiException2
import unnamed.ResultStatus

class GlobalPrimeViewModel(
    private val repository: JumiaPrimeRepository
) : ViewModel() {

    val trialStatusLiveData = BooleanLiveData<Resource<String>>()
    val customerInfoLiveData = BooleanLiveData<Resource<PrimeCustomerInfo>>()

    /**
     * The public strings are the labels posted on trialStatusLiveData. The private ones are
     * compared with currentStatus, case-sensitively.
     */
    companion object {
        val noSubscriptionActive = "no_subscription_active"
        val noSubscriptionNotActive = "no_subscription_not_active"
        val activeSubscription = "active_subscription"
        val expiredSubscription = "expired_subscription"
        val pendingSubscriptionActive = "pending_subscription_active"
        val pendingSubscriptionNotActive = "pending_subscription_not_active"
        private val activeStatus = "active"
        private val finishedStatus = "finished"
        private val pendingStatus = "pending"

        var isLegacyMode = false
        private var primeEnabled = false

        fun isPrimeEnabled(): Boolean = primeEnabled

        fun setPrimeEnabled(enabled: Boolean) {
            primeEnabled = enabled
        }
    }

    fun isStatusActive(customerInfo: PrimeCustomerInfo): Boolean {
        return customerInfo.currentStatus == activeStatus
    }

    /**
     * In legacy mode, active maps to noSubscriptionActive and pending to noSubscriptionNotActive.
     * Otherwise finished maps to expiredSubscription, and pending splits on isActive, so pending
     * with isActive true gives pendingSubscriptionActive. Any unmatched status leaves the LiveData
     * unchanged.
     */
    fun updatePrimeStatus(customerInfo: PrimeCustomerInfo) {
        if (isLegacyMode) {
            if (customerInfo.currentStatus == activeStatus) {
                trialStatusLiveData.setValue(Resource.success(noSubscriptionActive))
            } else if (customerInfo.currentStatus == pendingStatus) {
                trialStatusLiveData.setValue(Resource.success(noSubscriptionNotActive))
            }
        } else {
            if (customerInfo.currentStatus == activeStatus) {
                trialStatusLiveData.setValue(Resource.success(activeSubscription))
            } else if (customerInfo.currentStatus == finishedStatus) {
                trialStatusLiveData.setValue(Resource.success(expiredSubscription))
            } else if (customerInfo.currentStatus == pendingStatus) {
                if (customerInfo.isActive) {
                    trialStatusLiveData.setValue(Resource.success(pendingSubscriptionActive))
                } else {
                    trialStatusLiveData.setValue(Resource.success(pendingSubscriptionNotActive))
                }
            }
        }
    }

    /**
     * A success without data changes nothing. Any non-success status posts an error only when a
     * message exists, wrapped in ApiException2 tagged "ApiError". Collection is tied to
     * viewModelScope.
     */
    fun loadJumiaPrimeInfo() {
        viewModelScope.launch {
            repository.getJumiaPrimeCustomerInfo().onEach { response ->
                when (response.status) {
                    ResultStatus.SUCCESS -> {
                        response.data?.let { sessionData ->
                            primeEnabled = sessionData.isActive
                            customerInfoLiveData.setValue(Resource.success(sessionData))
                            EventBus.post(PrimeInfoEvent)
                        }
                    }
                    else -> {
                        response.error?.message?.let { errorMessage ->
                            customerInfoLiveData.setValue(
                                Resource.error(ApiException2("ApiError", errorMessage))
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * Each call starts a fresh collection of the repository flow.
     */
    fun refreshCustomerInfo() {
        loadJumiaPrimeInfo()
    }

    fun hasPrimeAccess(): Boolean {
        return primeEnabled
    }
}
