package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.RatingParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Sends the customer's rating of an order: the vendor review and the rider (delivery) review.
 */
class RatingRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    fun postVendorReview(params: RatingParams): Flow<Resource<Any>> = flow {
        emit(safeApiCall { apiHelper.postReview(params) })
    }

    fun postRiderReview(params: RatingParams): Flow<Resource<Any>> = flow {
        emit(safeApiCall { apiHelper.postDeliveryReview(params) })
    }
}
