/*
 * Consumes the area lookup stream for a deep link. A successful response with data hands its first
 * area to DeeplinkViewModel, which saves it and navigates. A failure is reported to the exception
 * tracker, and any other status is ignored.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.data.models.BaseListResponse
import kotlinx.coroutines.flow.FlowCollector
import unnamed.Resource
import unnamed.FirebaseEventTracker
import unnamed.ResultStatus

class AreaResponseCollector(private val model: DeeplinkViewModel) : FlowCollector<Resource<BaseListResponse<Area>>> {
    override suspend fun emit(value: Resource<BaseListResponse<Area>>) {
        if (value.status == ResultStatus.SUCCESS) {
            if (value.data != null) {
                model.navigateToTarget(value.data!!.items.firstOrNull(), true)
            }
        } else if (value.status == ResultStatus.FAILURE) {
            val error = value.error
            if (error != null) {
                // When the error has no cause, a Throwable built from its message is recorded
                // instead.
                FirebaseEventTracker.getInstance().recordException(error.cause ?: Throwable(error.message))
            }
        }
    }
}
