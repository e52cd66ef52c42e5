/*
 * Provides phone-related actions backed by AuthRepository: a check of the user's flags for a
 * pending SMS verification, and a request to send a verification code whose failures surface only
 * as a toast.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.account.UserData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AppUtils
import unnamed.AuthRepository
import unnamed.ResultStatus

class PhoneActionsViewModel(private val repository: AuthRepository) : ViewModel() {

    /**
     * Returns true only when the map has the key and its value equals "true" ignoring case, so
     * "TRUE" gives true, while "yes" or a missing key gives false.
     */
    fun hasSmsVerificationNeeded(userData: UserData?): Boolean {
        if (userData?.userData != null && userData.userData!!.containsKey("sms_verification_needed")) {
            val smsVerificationNeeded = userData.userData!!["sms_verification_needed"]!!
            return smsVerificationNeeded.equals("true", ignoreCase = true)
        }

        return false
    }

    fun requestVerificationSmsCode() {
        viewModelScope.launch {
            // Successful emissions are ignored, so the caller gets no signal when the code is
            // sent.
            repository.sendSmsVerificationCode().onEach { result ->
                if (result.status != ResultStatus.SUCCESS) {
                    AppUtils.showToastKey(JumiaFoodApplication.getAppContext(), result.error?.message)
                }
            }.launchIn(viewModelScope)
        }
    }

}
