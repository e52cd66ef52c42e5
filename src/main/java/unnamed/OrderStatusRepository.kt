/*
 * Loads one order's status details as a cold Flow that emits a single Resource, produced by
 * safeApiCall, when collected.
 */
package unnamed

import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The status of one order, with its vendor.
 */
class OrderStatusRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun loadOrderStatus(orderNumber: String): Flow<Resource<OrderStatusDetailsResponse>> = flow {
        // Each collection makes a new request, so collecting twice calls getOrderInfo twice.
        emit(safeApiCall { apiHelper.getOrderInfo(orderNumber) })
    }
}
