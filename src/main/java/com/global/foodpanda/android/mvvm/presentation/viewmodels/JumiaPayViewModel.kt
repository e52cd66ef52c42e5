/*
 * Wraps the JumiaPay calls of JPayRepository: each public method collects one repository flow in
 * viewModelScope and publishes the outcome to one of four BooleanLiveData holders. Agreement state
 * is kept twice, in companion fields and in AppPreferences, and the methods also push wallet
 * balance and payment-type changes into CheckoutViewModel. Fetching or deleting an agreement
 * updates that shared state, which isOneClickPaymentActive reads.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.OAuthData
import com.global.foodpanda.android.data.models.checkout.JPayWallet
import com.global.foodpanda.android.mvvm.data.models.JPayOneClickUrl
import com.global.foodpanda.android.mvvm.data.models.JumiaPayAgreement
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.JPayRepository
import unnamed.NetworkException
import unnamed.ResultStatus
import unnamed.AppPreferences

class JumiaPayViewModel(private val repository: JPayRepository) : ViewModel() {

    val walletResult = BooleanLiveData<Resource<JPayWallet?>>()
    val oneClickUrlResult = BooleanLiveData<Resource<JPayOneClickUrl?>>()
    val agreementResult = BooleanLiveData<Resource<JumiaPayAgreement?>>()
    val deleteResult = BooleanLiveData<Resource<Boolean>>()


    /**
     * Companion state is shared by every instance; agreementId of -1 means no stored agreement.
     */
    companion object {
        // Read from preferences once, when the companion is first initialised; later preference
        // writes reach these fields only when callers assign them.
        var agreementId: Int = AppPreferences.agreementId
        var agreementTitle: String = AppPreferences.agreementName

        // True only if the API configuration enables one-click payment and an agreement id other
        // than -1 is held in memory.
        fun isOneClickPaymentActive(): Boolean {
            return ApiConfigurationViewModel.getApiConfiguration().oneClickPaymentActive && agreementId != -1
        }
        // Writes preferences only, not the companion fields, so getAgreements assigns those fields
        // itself before calling this.
        fun updateAgreement(id: Int, agreementName: String ) {
            AppPreferences.agreementId = id
            AppPreferences.agreementName = agreementName
        }

        // Clears memory and preferences together so isOneClickPaymentActive returns false
        // afterwards.
        fun reset() {
            agreementId = -1
            agreementTitle = ""
            AppPreferences.agreementId = agreementId
            AppPreferences.agreementName = agreementTitle
        }
    }

    /**
     * Does nothing while no current country is set; with no OAuth data the request goes out with
     * an empty jsc.
     */
    fun loadWalletBalance() {
        if (CountriesViewModel.currentCountry != null) {
            val oAuthData: OAuthData? = AppPreferences.getOAuthData()
            var jsc = ""
            if (oAuthData != null) {
                jsc = oAuthData.jsc
            }
            val json = JSONObject()
            try {
                json.put("jsc", jsc)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            getJumiaPayWalletBalance(jsc)
        }
    }

    private fun getJumiaPayWalletBalance(jsc: String) {
        // Zeroed before the request, so an error, or a success without data, leaves checkout
        // showing a balance of 0.0.
        CheckoutViewModel.setWalletBalance(0.0)
        viewModelScope.launch {
            repository.getJPayWalletBalance(jsc).onEach {
                // A success whose data is null posts nothing to walletResult.
                if (it.status == ResultStatus.SUCCESS) {
                    val wallet = it.data
                    if (wallet != null) {
                        CheckoutViewModel.setWalletBalance(wallet.balance)
                        walletResult.value = Resource.success(wallet)
                    }
                } else {
                    walletResult.value = Resource.error(
                        ApiException2(
                            it.error?.statusCode.toString(),
                            VendorsViewModel.getErrorMessage(it.error)
                        )
                    )
                }

            }.launchIn(viewModelScope)
        }
    }

    /**
     * Publishes only a success whose URL is neither null nor empty; other successes post nothing.
     */
    fun getJPayOneClickUrl() {
        viewModelScope.launch {
            repository.getJPayUrl().onEach {
                if (it.status == ResultStatus.SUCCESS) {
                    val data = it.data
                    if (data != null) {
                        if (!data.jPayOneClickUrl.isNullOrEmpty()) {
                            oneClickUrlResult.value =  Resource.success(data)
                        }
                    }
                } else {
                    // NetworkException contributes its message and other errors their toString; a
                    // null error posts nothing.
                    it.error?.let { error -> oneClickUrlResult.value = Resource.error(ApiException2(if (error is NetworkException) error.message else error.toString())) }
                }
            }.launchIn(viewModelScope)
        }
    }
    fun getAgreements() {
        viewModelScope.launch {
            repository.getJPayAgreement().onEach {
                if (it.status == ResultStatus.SUCCESS) {
                    val agreement = it.data
                    if (agreement != null) {
                        // Assigns the companion fields, then persists them, keeping memory and
                        // preferences equal.
                        agreementId = agreement.id
                        agreementTitle = agreement.paymentMethodTitle
                        updateAgreement(agreementId, agreementTitle)
                        agreementResult.value =  Resource.success(agreement)
                    }
                } else {
                    it.error?.let { error -> agreementResult.value = Resource.error(ApiException2(if (error is NetworkException) error.message else error.toString())) }
                }
            }.launchIn(viewModelScope)
        }
    }

    /**
     * The parameter shadows the companion agreementId inside this method.
     */
    fun deleteAgreement(agreementId: Int) {
        viewModelScope.launch {
            repository.deleteJPayAgreement(agreementId).onEach {
                if (it.status == ResultStatus.SUCCESS) {
                    // A success without data is treated as no result and changes nothing.
                    if (it.data != null ) {
                        deleteResult.value = Resource.success(true)
                        reset()
                        val paymentType = CheckoutViewModel.getPaymentType()
                        // Clears the checkout payment type only when the selected type is
                        // agreement-based, since that agreement no longer exists.
                        if (paymentType != null && paymentType.isAgreement)
                            CheckoutViewModel.setPaymentType(null)
                    }
                } else {
                    it.error?.let { error ->  deleteResult.value = Resource.error(ApiException2(if (error is NetworkException) error.message else error.toString())) }
                }
            }.launchIn(viewModelScope)
        }
    }

}
