/*
 * Fetches one page of a vendor's reviews from ReviewsRepository and exposes the outcome through
 * reviewsLiveData. A loading state is set synchronously, then the repository flow is collected in
 * viewModelScope.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Review
import com.global.foodpanda.android.data.models.ServerAnswer
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.ReviewsRepository
import unnamed.BooleanLiveData
class ReviewsViewModel(
    private val repository: ReviewsRepository
) : ViewModel() {

    val reviewsLiveData = BooleanLiveData<Resource<ServerAnswer<Review>>>()

    fun loadReviews(vendorId: Int, page: Int, pageSize: Int) {
        reviewsLiveData.value = Resource.loading()
        viewModelScope.launch {
            repository.getReviews(vendorId.toString(), page, pageSize).onEach { response ->
                when {
                    // A success is published only when the page holds at least one review. A
                    // success with an empty or null list and no error leaves the LiveData at
                    // loading.
                    response.status == ResultStatus.SUCCESS && !response.data?.dataList.isNullOrEmpty() -> {
                        reviewsLiveData.postValue(Resource.success(response.data))
                    }
                    // Any response carrying an error is surfaced with only its message, and the
                    // status code is dropped.
                    response.error != null -> {
                        reviewsLiveData.value = Resource.error(
                            ApiException2(response.error?.message)
                        )
                    }
                }
            }.launchIn(viewModelScope)
        }
    }

}
