/*
 * Runs SMS phone verification: it submits a phone number, verifies a received code and checks
 * whether verification is needed, each by collecting a repository flow in viewModelScope. Results
 * land in BooleanLiveData holders as Resource values, while follow-up steps are posted on EventBus
 * as RxSmsObserver, AccountStatusEvent or CheckoutCompletedEvent. Callers keep the resend and
 * attempt counters, and these are compared against limits from ApiConfigurationViewModel. User
 * data saved in AppPreferences supplies the current country code and number, and is overwritten
 * after a successful submission only when some user data is already saved.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.smsVerification.Verification
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AccountStatusHolder
import unnamed.AccountStatusEvent
import unnamed.ApiError
import unnamed.AppPreferences
import unnamed.AuthRepository
import unnamed.BooleanLiveData
import unnamed.CheckoutCompletedEvent
import unnamed.EventBus
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.RxSms
import unnamed.RxSmsObserver

class SMSViewModel(private val repository: AuthRepository) : ViewModel() {

    val phoneUpdateResult = BooleanLiveData<Resource<UserData>>()
    private val phoneSubmitResult = BooleanLiveData<Resource<UserData>>()
    val codeVerificationResult = BooleanLiveData<Resource<Verification>>()
    private val smsVerificationStatus = BooleanLiveData<Resource<Verification>>()

    //The number of times the SMS code has been resent.
    var resendCount: Int = 0

    //The number of times the user has tried to submit the pin.
    var attemptCount: Int = 0

    /**
     * No loading state is posted here. A success with null data, or an error whose message is
     * null, writes nothing, so observers of codeVerificationResult keep their previous value.
     */
    fun verifyCode(code: String) {
        viewModelScope.launch {
            repository.verifyReceivedSmsCode(code)
                    .onEach {
                        if (it.status == ResultStatus.SUCCESS) {
                            val verification = it.data
                            if (verification != null)
                                onVerificationReceived(verification)
                        } else {
                            val error = it.error
                            if (error != null) {
                                val message = error.message
                                if (message != null)
                                    codeVerificationResult.value = buildVerificationError(error.statusCode, message)
                            }
                        }
                    }.launchIn(viewModelScope)
        }

    }

    /**
     * Only the exact status code "ApiCustomerConfirmationLimitReachedException" keeps its own
     * type, so observers can tell the limit case apart. Every other status code becomes the
     * generic "ApiError".
     */
    fun buildVerificationError(exceptionType: String, message: String): Resource<Verification> {
        return if (exceptionType == "ApiCustomerConfirmationLimitReachedException")
            Resource.error(ApiError(message, "ApiCustomerConfirmationLimitReachedException"))
        else
            Resource.error(ApiError(message, "ApiError"))
    }


    /**
     * Success is published before the event, and COMPLETED is posted only when isMobileConfirmed
     * is true. An unconfirmed verification still reaches observers as a success.
     */
    private fun onVerificationReceived(verification: Verification) {
        codeVerificationResult.value = Resource.success(verification)
        if (verification.isMobileConfirmed)
            EventBus.post(RxSmsObserver(RxSms(RxSms.Type.COMPLETED)))
    }

    /**
     * Differs from submitPhoneForResult only in the LiveData that receives the outcome.
     */
    fun submitPhoneForUpdate(countryCode: String, phoneNumber: String) {
        submitPhone(countryCode, phoneNumber, phoneUpdateResult)
    }


    fun submitPhoneForResult(countryCode: String, phoneNumber: String) {
        submitPhone(countryCode, phoneNumber, phoneSubmitResult)
    }


    /**
     * Loading is set before the coroutine starts, so observers see it at once. If the call
     * succeeds with null data, or fails with a null error or message, resultLiveData stays at
     * loading.
     */
    private fun submitPhone(countryCode: String, number: String, resultLiveData: BooleanLiveData<Resource<UserData>>) {
        resultLiveData.value = Resource.loading()
        viewModelScope.launch {
            repository.submitCountryCode(countryCode, number)
                    .onEach {
                        if (it.status == ResultStatus.SUCCESS) {
                            val userData = it.data
                            if (userData != null) {
                                //If the user is logged in, we update our cache with the new user data. Otherwise just proceed.
                                if (AppPreferences.getUserData() != null)
                                    AppPreferences.saveUserData(userData)
                                resultLiveData.value = Resource.success(userData)
                            }
                        } else {
                            val error = it.error
                            if (error != null) {
                                val message = error.message
                                if (message != null)
                                    resultLiveData.value = Resource.error(ApiError(message, "ApiError"))
                            }
                        }
                    }.launchIn(viewModelScope)
        }
    }



    /**
     * "880" becomes "+880", "+880" is returned unchanged, and both null and "" give null.
     */
    fun formatCountryCode(countryCode: String?): String? {
        return if (countryCode != null && countryCode.isNotEmpty()) if (countryCode.startsWith("+")) countryCode else "+$countryCode" else null
    }


    /**
     * Success stores the data even when it is null. Null data or an unconfirmed mobile both post
     * VERIFICATION_NEEDED, and only a confirmed one switches the account status to EDIT. The error
     * message falls back to the error's toString, so the status stays unchanged only when the
     * error itself is null.
     */
    fun checkSmsVerificationNeeded() {
        viewModelScope.launch {
            repository.checkSmsVerificationNeeded()
                    .onEach {
                        if (it.status == ResultStatus.SUCCESS) {
                            smsVerificationStatus.value = Resource.success(it.data)
                            if (it.data?.isMobileConfirmed == true)
                                EventBus.post(AccountStatusEvent(AccountStatusHolder(AccountStatusHolder.AccountStatus.EDIT)))
                            else
                                EventBus.post(RxSmsObserver(RxSms(RxSms.Type.VERIFICATION_NEEDED)))
                        } else {
                            val message = it.error?.message ?: it.error?.toString()
                            if (message != null)
                                smsVerificationStatus.value = Resource.error(ApiError(message, "ApiError"))
                        }
                    }.launchIn(viewModelScope)
        }
    }

    /**
     * Null when no user data is saved or the key is absent. Otherwise the stored code gets a
     * leading "+".
     */
    fun getCurrentCountryCode(): String? {
        return formatCountryCode(AppPreferences.getUserData()?.userData?.get("mobile_country_code"))
    }

    fun getMobileNumber(): String? {
        return AppPreferences.getUserData()?.userData?.get("mobile_number")
    }

    fun getPhoneSubmitResult(): BooleanLiveData<Resource<UserData>> {
        return phoneSubmitResult
    }

    fun getSmsVerificationStatus(): BooleanLiveData<Resource<Verification>> {
        return smsVerificationStatus
    }

    /**
     * Falls back to 0 when no configuration is available. The same holds for the resend limit
     * below.
     */
    fun getSmsVerificationAttemptsAllowed(): Int {
        return ApiConfigurationViewModel.getApiConfigurationOrLoad()?.smsVerificationAttemptsAllowed ?: 0
    }

    fun getSmsVerificationResendAllowed(): Int {
        return ApiConfigurationViewModel.getApiConfigurationOrLoad()?.smsVerificationResendAllowed ?: 0
    }

    /**
     * The check uses <=, so with 3 attempts allowed the counts 0 through 3 all pass. With the
     * fallback of 0, only a count of 0 passes.
     */
    val isAttemptsAvailable: Boolean
        get() = attemptCount <= getSmsVerificationAttemptsAllowed()
    /**
     * The check uses >=, so with 2 resends allowed the limit is reached at 2, and with the
     * fallback of 0 it is reached from the start.
     */
    val isResendLimitReached: Boolean
        get() = resendCount >= getSmsVerificationResendAllowed()


    /**
     * Both comparisons ignore case. When the stored map is null, equals against null is false, so
     * both fields count as changed.
     */
    fun checkPhoneChanged(phoneNumber: String, countryCode: String, userData: UserData) {
        val hasPhoneChanged = !phoneNumber.equals(userData.userData?.get("mobile_number"), ignoreCase = true)
        val hasCountryCodeChanged = !countryCode.equals(userData.userData?.get("mobile_country_code"), ignoreCase = true)
        val phoneChangedEvent = getPhoneChangedEvent(userData.userData == null, hasPhoneChanged, hasCountryCodeChanged)
        EventBus.post(RxSmsObserver(phoneChangedEvent))
    }

    /**
     * Stored user data leads either to VERIFICATION_NEEDED or to checkout completion. Without
     * stored data, getPhoneSubmittedEvent picks between VERIFICATION_NEEDED and PHONE_CREATED.
     */
    fun dispatchNavigation(hasUserData: Boolean, isPhoneVerificationNeeded: Boolean) {
        if (hasUserData)
            if (isPhoneVerificationNeeded)
                EventBus.post(RxSmsObserver(RxSms(RxSms.Type.VERIFICATION_NEEDED)))
           else
               EventBus.post(CheckoutCompletedEvent())
        else
            EventBus.post(RxSmsObserver(getPhoneSubmittedEvent(isPhoneVerificationNeeded)))
    }

    /**
     * data = false is set only when a stored map exists and neither the number nor the country
     * code differs. Any change, or a missing map, gives the event without that argument.
     */
    fun getPhoneChangedEvent(isUserDataNull: Boolean, hasPhoneChanged: Boolean, hasCountryCodeChanged: Boolean): RxSms {
        return if (!isUserDataNull && !hasPhoneChanged && !hasCountryCodeChanged) RxSms(RxSms.Type.PHONE_CHANGED, data = false) else RxSms(RxSms.Type.PHONE_CHANGED)
    }

    fun getPhoneSubmittedEvent(isPhoneVerificationNeeded: Boolean): RxSms {
        return if (isPhoneVerificationNeeded) RxSms(RxSms.Type.VERIFICATION_NEEDED) else RxSms(RxSms.Type.PHONE_CREATED)
    }

    companion object

}
