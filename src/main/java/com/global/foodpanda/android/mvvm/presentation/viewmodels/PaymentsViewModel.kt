/*
 * Loads, deletes and pays with stored cards and mobile numbers through the two repositories, and
 * publishes each outcome into a LiveData that observers watch. Each public call starts a coroutine
 * in viewModelScope that collects the repository's result flow and maps SUCCESS to a success
 * resource and other statuses to an error resource, a toast, or nothing. The companion fields hold
 * the last card and number lists and the payment parameters for every instance, so paymentParams
 * must be filled before either payment call.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.data.models.DPObject
import com.global.foodpanda.android.mvvm.data.models.ProvidersList

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import unnamed.ApiException2
import unnamed.Resource
import unnamed.AppUtils
import unnamed.BooleanLiveData
import unnamed.PaymentCardsRepository
import unnamed.PaymentsRepository
import unnamed.ResultStatus

class PaymentsViewModel(private val paymentsRepository: PaymentsRepository, private val paymentCardsRepository: PaymentCardsRepository) : ViewModel() {
    val cardsState = BooleanLiveData<Resource<ArrayList<DPObject>>>()
    private val cardsBackupState = BooleanLiveData<Resource<ArrayList<DPObject>>>()
    val mobileNumbersState = BooleanLiveData<Resource<ArrayList<DPObject>>>()
    val deleteMobileNumberState = BooleanLiveData<Resource<Boolean>>()
    val cardDeleteState = BooleanLiveData<Resource<Boolean>>()
    val mobilePaymentState = BooleanLiveData<Resource<String>>()
    val providersState = MutableLiveData<Resource<ProvidersList>>()
    val placeOrderState = BooleanLiveData<Resource<Boolean>>()

    companion object {
        // Companion state belongs to the class, not the instance, so it outlives a cleared
        // ViewModel and is seen by every instance.
        var cards = ArrayList<DPObject>()
        var pendingDpObjects: ArrayList<DPObject> = ArrayList()
        var mobileNumbers = ArrayList<DPObject>()
        var paymentParams = HashMap<String, String>()
    }

    fun getDirectPayCards() {
        // Set directly on the caller's thread before the request starts, so this must be called
        // from the main thread.
        cardsState.value = Resource.loading()

        viewModelScope.launch {
            paymentCardsRepository.getPaymentCards().onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let {
                        // The shared list is replaced, not appended to. A success with null data
                        // publishes nothing, and a failure only shows a toast, so cardsState can
                        // stay at loading.
                        cards = it.cardsList as ArrayList<DPObject>
                        cardsState.value = Resource.success(cards)
                    }
                } else {
                    AppUtils.showToastKey(JumiaFoodApplication.getInstance(), result.error?.message)
                }
            }.launchIn(viewModelScope)
        }
    }

    fun placeOrderWithDPCard() {
        placeOrderState.value = Resource.loading()
        viewModelScope.launch {
            paymentsRepository.postDPCardPayment(paymentParams).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    // postValue hands the update to the main thread asynchronously, unlike the
                    // failure branch, which sets it at once.
                    result.data?.let { placeOrderState.postValue(Resource.success(it)) }
                } else {
                    // With a null error, statusCode.toString() yields the text "null" and the
                    // message is null.
                    placeOrderState.value = Resource.error(
                        ApiException2(
                            result.error?.statusCode.toString(),
                            result.error?.localizedMessage
                        )
                    )
                }
            }.launchIn(viewModelScope)
        }
    }

    fun postDPMobilePayment() {
        // The parameters are taken at call time, not when the coroutine starts
        val params = paymentParams
        viewModelScope.launch {
            paymentsRepository.postDPMobilePayment(params).onEach { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    mobilePaymentState.value = Resource.success(result.data)
                } else {
                    // A failure with a null error sets the state to null instead of an error
                    // resource.
                    mobilePaymentState.value = result.error?.let { Resource.error(it) }
                }
            }.launchIn(viewModelScope)
        }
    }

    fun deleteDirectPayCard(cardId: String) {
        viewModelScope.launch {
            // collect suspends this coroutine until the flow ends. Statuses other than SUCCESS and
            // FAILURE, such as loading, are ignored.
            paymentCardsRepository.deletePaymentCard(cardId).collect {
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        cardDeleteState.value = Resource.success(it.data)
                    }
                    ResultStatus.FAILURE -> {
                        cardDeleteState.value = it.error?.let { error -> Resource.error(error) }
                    }
                    else -> {}
                }
            }
        }
    }

    fun deleteDirectPayMobileNumber(number: String) {
        viewModelScope.launch {
            paymentsRepository.deleteMobileNumber(number).collect {
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        deleteMobileNumberState.value = Resource.success(it.data)
                    }
                    ResultStatus.FAILURE -> {
                        // Failure is reported only by toast; deleteMobileNumberState keeps its
                        // previous value.
                        AppUtils.showToastKey(JumiaFoodApplication.getInstance(), it.error?.message)
                    }
                    else -> {}
                }
            }
        }
    }

    fun getDirectPayMobileInfo() = viewModelScope.launch {
        // Neither call suspends; each starts its own coroutine. So both requests run at once, and
        // their results can arrive in any order.
        getMobileProviders()
        getMobileNumbers()
    }

    fun getMobileNumbers() {
        viewModelScope.launch {
            paymentsRepository.getMobileNumbers().collect {
                when (it.status) {
                    ResultStatus.SUCCESS -> {
                        it.data?.let { list ->
                            mobileNumbersState.value = Resource.success(list.phoneNumbersListDPObject)
                            mobileNumbers = list.phoneNumbersListDPObject
                        }
                    }
                    ResultStatus.FAILURE -> {
                        AppUtils.showToastKey(JumiaFoodApplication.getInstance(), it.error?.message)
                    }
                    else -> {}
                }
            }
        }
    }

    fun getMobileProviders() = viewModelScope.launch {
        paymentsRepository.getMobileProviders().onEach {
            // Every emission is forwarded unchanged, including loading and failure resources.
            providersState.value = it
        }.launchIn(viewModelScope)
    }
}
