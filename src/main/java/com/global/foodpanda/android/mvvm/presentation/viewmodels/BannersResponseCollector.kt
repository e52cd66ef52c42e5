package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.mvvm.data.models.DarkStoreBannersResponse
import kotlinx.coroutines.flow.FlowCollector
import unnamed.ApiException
import unnamed.ApiResult
import unnamed.ResultStatus

class BannersResponseCollector(private val model: DarkstoresViewModel) :
    FlowCollector<ApiResult<DarkStoreBannersResponse>> {

    override suspend fun emit(value: ApiResult<DarkStoreBannersResponse>) {
        handleBannersResponse(value)
    }

    suspend fun handleBannersResponse(rx: ApiResult<DarkStoreBannersResponse>) {
        // A successful response with no banners is published as an error with an empty message.
        model.banners.value = if (rx.status == ResultStatus.SUCCESS && !rx.data?.banners.isNullOrEmpty()) {
            ApiResult.success(rx.data?.banners)
        } else {
            ApiResult.error(ApiException(""))
        }
    }
}
