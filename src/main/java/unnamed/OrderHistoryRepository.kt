/*
 * Wraps the order status request in a cold Flow that emits one Resource from safeApiCall, with the
 * area turned into request parameters.
 */
package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class OrderHistoryRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {
    fun getOrders(
        venue: Int,
        pageNumber: Int,
        area: Area?,
        loadAllHistory: Boolean,
        shouldRefresh: Boolean
    ) : Flow<Resource<ServerAnswer<OrderStatusListResponse>>> {
        // The API call runs only when the flow is collected, and again on each collection.
        return flow {
            emit(safeApiCall {
                apiHelper.getOrderStatusList(venue, pageNumber, PaymentParamsHelper.buildAreaParams(area), loadAllHistory, shouldRefresh)
            })
        }
    }
}
