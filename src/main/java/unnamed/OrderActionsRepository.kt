package unnamed

import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.OrderDelayedRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Tells the server what the customer wants done about a late order (wait or not).
 */
class OrderActionsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun requestOrderDelayed(orderId: String, request: OrderDelayedRequest): Flow<Resource<OrderStatusListResponse>> = flow {
        emit(safeApiCall { apiHelper.updateOrderDelayedStatus(orderId, request) })
    }
}
