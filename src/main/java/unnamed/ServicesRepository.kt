/*
 * Exposes the services endpoint as a cold Flow that emits one Resource from the inherited
 * safeApiCall each time it is collected.
 */
package unnamed

import com.global.foodpanda.android.data.models.ServicesData
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The services (food, groceries, ...) offered where the customer is.
 */
class ServicesRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    /**
     * Every location parameter is nullable and passed to the API unchanged, so any of them may be
     * left null here.
     */
    fun getServices(
        areaId: Int?,
        cityId: Int?,
        latitude: Double?,
        longitude: Double?,
        trackingId: String?
    ): Flow<Resource<ServicesData>> = flow {
        emit(safeApiCall { apiHelper.getServices(areaId, cityId, latitude, longitude, trackingId) })
    }
}
