/*
 * Loads Prime plan details, the customer's Prime status and payment options from the repository,
 * exposes each through its own observable field, and sends subscribe and cancel requests. Each
 * public method starts a coroutine in viewModelScope that collects a repository flow and writes
 * each emission into the matching field. The three load methods turn results into success or error
 * Resources, and cancel signals only on success. Subscribing first builds a JSON request body from
 * the payment type, the period and the stored user data.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.JumiaPrimeInfo
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.data.models.PrimeCustomerInfo
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ApiException2
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.BooleanLiveData
import unnamed.FirebaseEventTracker
import unnamed.JumiaPrimeRepository
import unnamed.ResultStatus

class JumiaPrimeViewModel(private val repository: JumiaPrimeRepository) : ViewModel() {

    val paymentTypes = BooleanLiveData<ArrayList<PaymentType>>()
    val jumiaPrimeInfo = BooleanLiveData<Resource<JumiaPrimeInfo>>()
    val primeCustomerInfo = BooleanLiveData<Resource<PrimeCustomerInfo>>()
    /**
     * Carries no payload: a null value acts only as a completion signal for observers.
     */
    val cancelResult = BooleanLiveData<Void>()
    val checkoutResult = BooleanLiveData<Resource<CheckoutResponse>>()

    /**
     * Any exception while filling the object is printed and swallowed, so a partly filled JSON
     * object may be returned and still sent.
     */
    fun createSubscribeJson(paymentType: PaymentType, primePeriod: Int): JSONObject {
        val json = JSONObject()
        try {
            json.put("period", primePeriod)
            json.put("payment_type_id", paymentType.id)
            json.put("source", "android")
            // Sent as the package name and app version joined by an underscore, in the form
            // "<package>_<version>".
            json.put("platform", JumiaFoodApplication.getAppContext().packageName + "_" + AppUtils.getAppVersionName())
            json.put("trigger_hosted_payment_page_handling", paymentType.isHosted)
            val userData = AppPreferences.getUserData()
            val customerPrimeInfo = userData?.primeCustomerInfo
            // With no stored user or Prime info, the is_free_trial key is left out entirely rather
            // than sent as false.
            if (customerPrimeInfo != null) {
                json.put("is_free_trial", customerPrimeInfo.isIsFreeTrialEnabled)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return json
    }

    fun subscribeJumiaPrime(paymentType: PaymentType, primePeriod: Int) {
        val jsonCheckoutRequest = createSubscribeJson(paymentType, primePeriod)
        viewModelScope.launch {
            // Every emission, including non-success ones, is forwarded unchanged, so observers
            // must check the Resource status themselves.
            repository.subscribeToJumiaPrime(jsonCheckoutRequest).collect {
                checkoutResult.value = it
            }
        }
    }

    fun cancelJumiaPrime() {
        viewModelScope.launch {
            repository.cancelJumiaPrime().collect {
                if (it.status == ResultStatus.SUCCESS) {
                    cancelResult.value = null
                } else {
                    // A failed result with no error object is dropped without notifying any
                    // observer.
                    it.error?.let { exception ->
                        FirebaseEventTracker.getInstance().recordException(exception)
                    }
                }
            }
        }
    }

    fun getJumiaPrimeCustomerInfo() {
        viewModelScope.launch {
            // launchIn starts a separate coroutine in viewModelScope, so the outer launch finishes
            // almost at once.
            repository.getJumiaPrimeCustomerInfo()
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        primeCustomerInfo.postValue(Resource.success(it.data))
                    } else {
                        // When the error is null, the status code becomes the text "null" and the
                        // message is null.
                        primeCustomerInfo.postValue(Resource.error(ApiException2(it.error?.statusCode.toString(), it.error?.message)))
                    }
                }
                .launchIn(viewModelScope)

        }
    }

    fun getJumiaPrimeServices() {
        viewModelScope.launch {
            repository.getJumiaPrimeServices()
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        jumiaPrimeInfo.postValue(Resource.success(it.data))
                    } else {
                        // Same failure mapping as the customer info load, so both fields report
                        // errors in the same form.
                        jumiaPrimeInfo.postValue(Resource.error(ApiException2(it.error?.statusCode.toString(), it.error?.message)))
                    }
                }
                .launchIn(viewModelScope)

        }
    }

    /**
     * The result is not wrapped in a Resource, so a failure and a success without items both look
     * like null to observers.
     */
    fun getPrimePayments() {
        viewModelScope.launch {
            repository.getPrimePayments()
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        // A success without items sets null.
                        paymentTypes.value = it.data?.items
                    } else {
                        // Non-success results also set null so observers are notified.
                        paymentTypes.value = null
                    }
                }
                .launchIn(viewModelScope)
        }
    }
}
