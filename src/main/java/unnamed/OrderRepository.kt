package unnamed

import com.global.foodpanda.android.data.models.Coordinates
import com.global.foodpanda.android.data.models.PackagePositionInfo
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Tracking of an order on its way: where the rider is, and the delivery time estimated for the
 * customer's position.
 */
class OrderRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun getPackageLocation(orderCode: String): Flow<Resource<PackagePositionInfo?>> = flow {
        emit(safeApiCall { apiHelper.getOrderTracking(orderCode) })
    }

    fun getEstimatedDeliveryTime(orderCode: String, coordinates: Coordinates): Flow<Resource<PackagePositionInfo>> = flow {
        emit(safeApiCall { apiHelper.updateOrderTracking(orderCode, coordinates) })
    }
}
