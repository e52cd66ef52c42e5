/*
 * Collects banner Resources from a flow and writes each into the view model's banners LiveData,
 * keeping only the banner list.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.mvvm.data.models.DarkStoreBannersResponse
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ApiException2
import unnamed.Resource
import unnamed.ResultStatus

class BannersResponseCollector(private val model: DarkstoresViewModel) :
    FlowCollector<Resource<DarkStoreBannersResponse?>> {

    override suspend fun emit(value: Resource<DarkStoreBannersResponse?>) {
        handleBannersResponse(value)
    }

    suspend fun handleBannersResponse(rx: Resource<DarkStoreBannersResponse?>) {
        // Success with a null or empty list still becomes an error Resource, so observers never
        // see an empty success.
        model.banners.value = if (rx.status == ResultStatus.SUCCESS && !rx.data?.banners.isNullOrEmpty()) {
            Resource.success(rx.data?.banners)
        } else {
            Resource.error(ApiException2(""))
        }
    }
}
