/*
 * Turns a finished order, the user's data, a comment and a star rate into a RatingParams body, and
 * sends it through the repository as either a rider or a vendor review. Each Resource the
 * repository flow emits is normalised by mapResponse and posted to the LiveData field for that
 * review kind. The two post methods differ only in the repository call and the target field.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.global.foodpanda.android.mvvm.data.models.RatingParams
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class RatingViewModel(private val repository: unnamed.RatingRepository): ViewModel() {


    /**
     * Fed only by postVendorReview, while riderReviewResult is fed only by postRiderReview;
     * postValue lets emissions arrive from any thread.
     */
    val vendorReviewResult = unnamed.BooleanLiveData<unnamed.Resource<Any>>()
    val riderReviewResult = unnamed.BooleanLiveData<unnamed.Resource<Any>>()

    /**
     * Passes data through on SUCCESS; any other status becomes an error wrapping ApiException2,
     * and a null error gives the string "null" as status code and a null message.
     */
    fun mapResponse(response: unnamed.Resource<Any>) : unnamed.Resource<Any>{
        return with(unnamed.Resource) {
            if (response.status == unnamed.ResultStatus.SUCCESS) success(response.data)
            else error(unnamed.ApiException2(
                    response.error?.statusCode.toString(),
                    response.error?.message)
            )
        }
    }

    fun postRiderReview(mOrder: LastOrder, mUserData: UserData, comment: String, rate: Int) {
        // Name and id come from the "first_name" and "id" map keys and are null when userData is
        // null; a rate of 4 is sent as "4".
        val riderReviewBody = RatingParams(
                customerName = mUserData.userData?.get("first_name"),
                comment = comment,
                rating = rate.toString(),
                orderCode = mOrder.orderCode,
                customerId = mUserData.userData?.get("id"),
                vendorId = mOrder.vendorId.toString()
        )
        // The flow is collected in its own coroutine via launchIn, so collection stops when
        // viewModelScope is cancelled.
        viewModelScope.launch {

            repository.postRiderReview(riderReviewBody).onEach { response: unnamed.Resource<Any> ->
                riderReviewResult.postValue(mapResponse(response))
            }
                    .launchIn(viewModelScope)
        }

    }

    fun postVendorReview(mOrder: LastOrder, mUserData: UserData, comment: String, rate: Int) {
        val vendorReviewBody = RatingParams(
                customerName = mUserData.userData?.get("first_name"),
                comment = comment,
                rating = rate.toString(),
                orderCode = mOrder.orderCode,
                customerId = mUserData.userData?.get("id"),
                vendorId = mOrder.vendorId.toString()
        )
        viewModelScope.launch {

            repository.postVendorReview(vendorReviewBody).onEach { response: unnamed.Resource<Any> ->
                vendorReviewResult.postValue(mapResponse(response))
            }
                    .launchIn(viewModelScope)
        }
    }
}
