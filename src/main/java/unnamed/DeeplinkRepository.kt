package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.BaseListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Looks up the area a deep link names, with its coordinates.
 */
class DeeplinkRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun fetchArea(area: Area): Flow<Resource<BaseListResponse<Area>>> = flow {
        emit(safeApiCall { apiHelper.getAreaGeocoding(area.id) })
    }
}
