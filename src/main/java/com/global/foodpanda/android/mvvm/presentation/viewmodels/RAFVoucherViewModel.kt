/*
 * Loads the referral voucher and publishes it to voucherResult as a Resource. Each call starts a
 * new collection in viewModelScope, and earlier collections keep running. A success with data is
 * stored as success, and a failure is rewrapped as ApiException2.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.mvvm.data.models.RAFVoucher
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.RafVoucherRepository
import unnamed.ResultStatus

class RAFVoucherViewModel(private val repository: RafVoucherRepository) : ViewModel() {
    val voucherResult = BooleanLiveData<Resource<RAFVoucher>>()


    fun getRafVoucher() {
        viewModelScope.launch {
            repository
                .getRafVoucher(
                )
                .onEach { result ->
                    if (result.status == ResultStatus.SUCCESS)
                        // A success with null data publishes nothing.
                        result.data?.let {
                            voucherResult.value = Resource.success(it)
                        }
                    else {
                        // A non-success with no error object publishes nothing, so observers see
                        // no change.
                        if (result.error != null){
                            result.error.let{
                                // An API error keeps its own message. Any other error
                                // is reported by its toString() text.
                                if (it is ApiException2)
                                    // Only the message goes into the new exception; other fields
                                    // of the original are not carried over.
                                    voucherResult.value = Resource.error(ApiException2(it.message))
                                else
                                    voucherResult.value = Resource.error(ApiException2(result.error.toString()))
                            }

                        }
                    }
                }.launchIn(viewModelScope)
        }
    }

}
