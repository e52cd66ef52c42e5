/*
 * Runs address create, edit, delete and list requests through the repository and posts each
 * outcome to its own BooleanLiveData as a Resource: first loading, then success or an error
 * wrapped in ApiException2. Each call starts a coroutine in viewModelScope that attaches an onEach
 * handler to the repository flow and collects it with launchIn, so every emitted result is posted
 * separately. After a successful delete or edit, removeCachedAddress clears preference entries
 * that hold the same address id. deliveryHereButtonState and addressFlow are mutable fields that
 * this class only stores and never reads.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.mvvm.data.models.AddressFlow
import com.global.foodpanda.android.mvvm.data.models.OnboardingFlow
import com.global.foodpanda.android.mvvm.presentation.components.CustomDeliveryHereButton
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.AddressHelper
import unnamed.AddressRepository
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.NetworkException
import unnamed.ResultStatus
import unnamed.AppPreferences

class AddressViewModel(private val repository: AddressRepository) : ViewModel() {
    /**
     * Starts as LOADING, and nothing in this class changes it, so any later state has to be set
     * from outside.
     */
    var deliveryHereButtonState: CustomDeliveryHereButton.ButtonState = CustomDeliveryHereButton.ButtonState.LOADING
    val addressListResult = BooleanLiveData<Resource<ArrayList<Address>>>()
    val editAddressResult = BooleanLiveData<Resource<Address?>>()
    /**
     * Defaults to OnboardingFlow; the requests below neither read nor change it.
     */
    var addressFlow: AddressFlow = OnboardingFlow
    val deleteAddressResult = BooleanLiveData<Resource<Boolean?>?>()
    val createAddressResult = BooleanLiveData<Resource<Address?>>()


    // Drops stored references to the given address after it was deleted or edited.
    fun removeCachedAddress(addressId: Int, removeNative: Boolean) {
        // The three stored addresses are checked independently by id, so a single id can clear
        // more than one entry.
        val secondToLast = AppPreferences.getSecondToLastAddress()
        if (secondToLast != null && addressId == secondToLast.id) {
            // Removes the entry by its key through the app preferences editor; apply commits the
            // change without waiting for the write to finish.
            JumiaFoodApplication.appPreferences().edit().remove("second_to_last_address").apply()
        }
        val lastAddress = AppPreferences.getLastAddress()
        if (lastAddress != null && addressId == lastAddress.id) {
            JumiaFoodApplication.appPreferences().edit().remove("last_address").apply()
        }
        val currentAddress = AppPreferences.getCurrentAddress()
        if (currentAddress != null && addressId == currentAddress.id) {
            // The current address is never removed from preferences; the session flag is set only
            // when removeNative is true, which deleteAddress passes and editAddress does not.
            if (removeNative) AddressHolder.SessionData.setFlag()
        }
    }
    fun createAddress(addressMap: Map<String, String>) {
        // Loading is posted before the coroutine starts, so observers see it before any result
        // arrives.
        createAddressResult.setValue(Resource.loading<Address>())
        // The outer launch only builds the flow, and launchIn collects it in a second coroutine in
        // the same scope, so cancelling viewModelScope stops both.
        viewModelScope.launch {
            repository.createAddress(addressMap).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    // A SUCCESS result whose data is null posts nothing, which leaves loading as
                    // the last posted value.
                    result.data?.let { response ->
                        val finalAddress = AddressHelper.toAddress(response)
                        createAddressResult.setValue(Resource.success<Address>(finalAddress))
                    }
                } else {
                    // A failed result whose error is null also posts nothing; otherwise a
                    // NetworkException contributes its message and any other error contributes its
                    // toString().
                    result.error?.let { error ->
                        if (error is NetworkException) {
                            createAddressResult.setValue(
                                Resource.error<Address>(
                                    ApiException2(error.message)
                                )
                            )
                        } else {
                            createAddressResult.setValue(
                                Resource.error<Address>(
                                    ApiException2(error.toString())
                                )
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    fun deleteAddress(addressId: Int) {
        // Delete reports only true on success, with no address payload.
        this.deleteAddressResult.setValue(Resource.loading<Boolean?>())
        viewModelScope.launch {
            repository.deleteAddress(addressId).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    // Success is posted before the cached copies are cleared, so observers may run
                    // while preferences still hold the deleted address.
                    this@AddressViewModel.deleteAddressResult.setValue(
                        Resource.success(
                            true
                        )
                    )
                    removeCachedAddress(addressId, true)
                }
                // This error check is not inside an else, so a result that has SUCCESS status and
                // also a non-null error posts success and then an error.
                result.error?.let { error ->
                    if (error is NetworkException) {
                        this@AddressViewModel.deleteAddressResult.setValue(
                            Resource.error<Boolean?>(
                                ApiException2(error.message)
                            )
                        )
                    } else {
                        this@AddressViewModel.deleteAddressResult.setValue(
                            Resource.error<Boolean?>(
                                ApiException2(error.toString())
                            )
                        )
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    fun editAddress(addressId: Int, addressMap: Map<String, String>) {
        editAddressResult.setValue(Resource.loading<Address>())
        viewModelScope.launch {
            // The repository takes the map first and the id second, which is the reverse of this
            // method's parameter order.
            repository.editAddress(addressMap,addressId).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { response ->
                        val finalAddress = AddressHelper.toAddress(response)
                        // Cached entries are cleared before success is posted, and false keeps the
                        // session flag untouched because the edited address still exists.
                        removeCachedAddress(addressId, false)
                        editAddressResult.setValue(Resource.success<Address>(finalAddress))
                    }
                } else {
                    result.error?.let { error ->
                        if (error is NetworkException) {
                            editAddressResult.setValue(
                                Resource.error<Address>(
                                    ApiException2(error.message)
                                )
                            )
                        } else {
                            editAddressResult.setValue(
                                Resource.error<Address>(
                                    ApiException2(error.toString())
                                )
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

    fun getAddressList() {
        addressListResult.setValue(Resource.loading<ArrayList<Address>>())
        viewModelScope.launch {
            repository.getAddressList().onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { response ->
                        val addressList = AddressHelper.toAddressList(response.items)
                        // Reversed in place before it is posted, so the newest address comes first.
                        addressList.reverse()
                        addressListResult.setValue(Resource.success<ArrayList<Address>>(addressList))
                    }
                } else {
                    result.error?.let { error ->
                        if (error is NetworkException) {
                            addressListResult.setValue(
                                Resource.error<ArrayList<Address>>(
                                    ApiException2(error.message)
                                )
                            )
                        } else {
                            addressListResult.setValue(
                                Resource.error<ArrayList<Address>>(
                                    ApiException2(error.toString())
                                )
                            )
                        }
                    }
                }
            }.launchIn(viewModelScope)
        }

    }

    /**
     * The companion object is empty and declares nothing.
     */
    companion object {
    }
}
