/*
 * Loads help-centre content from CmsRepository into two LiveData holders that a screen can
 * observe. Each load method first publishes a loading Resource. It then collects the repository's
 * Flow in viewModelScope and turns each emission into a success or error Resource. The two methods
 * share no state and can be called in any order, and their collection ends when the ViewModel's
 * scope is cancelled.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.HelpPage
import com.global.foodpanda.android.mvvm.data.models.HelpPageResponse
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.ApiException2
import unnamed.Resource
import unnamed.BooleanLiveData
import unnamed.CmsRepository
import unnamed.ResultStatus

class CMSViewModel(
    private val repository: CmsRepository,
) : ViewModel() {

    val helpPageListLiveData =
        BooleanLiveData<Resource<HelpPageResponse>>()
    val specificHelpPageLiveData =
        BooleanLiveData<Resource<HelpPage>>()

    fun loadHelpPageList() {

        viewModelScope.launch {
            // Loading is set before the fetch so observers can show progress until the first
            // emission arrives.
            helpPageListLiveData.value = Resource.loading()

            val result = repository.fetchHelpPageList()
            // launchIn starts a separate collector in viewModelScope, so the outer coroutine ends
            // right after subscribing, and every emission, not only the first, updates the
            // LiveData.
            result.onEach {
                // Any status other than SUCCESS becomes an error Resource whose code is statusCode
                // as text, so with no error object the code is the string "null" and the message
                // is null.
                if (it.status == ResultStatus.SUCCESS) {
                    // A success whose data is null posts nothing, so the loading state stays in
                    // place.
                    it.data?.let { data ->
                        helpPageListLiveData.postValue(Resource.success(data))
                    }
                } else
                    helpPageListLiveData.value =
                        Resource.error(
                            ApiException2(
                                it.error?.statusCode.toString(),
                                it.error?.message
                            )
                        )

        }.launchIn(viewModelScope) }
    }

    fun loadSpecificHelpPage() {

        viewModelScope.launch {
            specificHelpPageLiveData.value = Resource.loading()

            val result = repository.fetchSpecificHelpPage()

            result.onEach {
                if (it.status == ResultStatus.SUCCESS) {

                        // Unlike the list loader, data is passed on here even when it is null.
                        specificHelpPageLiveData.postValue(Resource.success(it.data))
                }
                else
                    specificHelpPageLiveData.value =
                        Resource.error(
                            ApiException2(
                                it.error?.statusCode.toString(),
                                it.error?.message
                            )
                        )

            }.launchIn(viewModelScope)
        }

    }


}
