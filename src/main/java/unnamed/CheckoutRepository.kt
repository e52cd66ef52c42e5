package unnamed

import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.checkout.ShoppingCartResponse
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.ShoppingCartParams
import com.global.foodpanda.android.mvvm.data.models.TMXSessionId
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Basket totals, the order itself and the device-profiling session id. A guest has no token, so
 * the basket and order calls first fetch a client-credentials token (startApiCall).
 */
class CheckoutRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun calculateCart(params: ShoppingCartParams): Flow<Resource<out ShoppingCartResponse?>> = flow {
        emit(startApiCall(apiHelper, true) { apiHelper.calculateOrder(params) })
    }

    fun postOrder(params: Map<String, Any?>): Flow<Resource<out CheckoutResponse?>> = flow {
        emit(startApiCall(apiHelper, true) { apiHelper.createOrder(params) })
    }

    fun getTmxSessionId(): Flow<Resource<TMXSessionId?>> = flow {
        emit(safeApiCall { apiHelper.getTmxSessionId() })
    }
}
