/*
 * Fetches the customer's info from the repository, caches it in AppPreferences and publishes
 * loading, success or error states through userDataState. Companion helpers answer account
 * questions from that cached data and stored flags, so they need no instance.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.account.UserData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.AppPreferences
import unnamed.AuthRepository
import unnamed.BooleanLiveData
import unnamed.Resource
import unnamed.ResultStatus

class UserViewModel(private val repository: AuthRepository) : ViewModel() {

    val userDataState: BooleanLiveData<Resource<UserData>> = BooleanLiveData()

    fun fetchUserData() {
        // Loading is set before the coroutine starts, so observers see it before any result
        // arrives.
        userDataState.value = Resource.loading()
        viewModelScope.launch {
            // A success with data is cached, then posted. Otherwise only a non-null error is
            // published, so any other emission leaves the state unchanged.
            repository.getCustomerInfo().onEach { result ->
                if (result.status == ResultStatus.SUCCESS && result.data != null) {
                    AppPreferences.saveUserData(result.data)
                    userDataState.postValue(Resource.success(result.data))
                } else if (result.error != null) {
                    userDataState.value = Resource.error(ApiException2(result.error?.message))
                }
            }.launchIn(viewModelScope)
        }
    }
    companion object {
        fun hasMobileNumber(): Boolean {
            if (AppPreferences.getUserData() == null) return false
            // Missing stored data or a missing map gives false. True needs a non-empty
            // "mobile_number" entry.
            val userData = AppPreferences.getUserData()?.userData ?: return false
            return userData["mobile_number"].isNullOrEmpty().not()
        }

        fun isNewCustomer(): Boolean {
            // With no stored data, the customer counts as not new.
            return AppPreferences.getUserData()?.isNewCustomer ?: false
        }
        fun shouldShowPrimeLink(): Boolean {
            return ApiConfigurationViewModel.getApiConfiguration().showPrimeLink || GlobalPrimeViewModel.isPrimeEnabled()
        }
        fun isLoggedIn(): Boolean {
            return AppPreferences.isAccountSet
        }

        fun isUserLoggedIn(): Boolean = isLoggedIn()

        /** Whether a customer is signed in with stored details. */
        fun getUserDataState(): Boolean = isLoggedIn() && AppPreferences.getUserData() != null

    }
}
