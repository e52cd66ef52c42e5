/*
 * Wraps the reviews endpoint in a cold Flow that emits one Resource from the inherited safeApiCall
 * each time it is collected.
 */
package unnamed

import com.global.foodpanda.android.data.models.Review
import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * A vendor's reviews, limit at a time from offset.
 */
class ReviewsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    /**
     * Limit and offset are sent to the API as strings; for example, 20 and 40 go out as "20" and
     * "40".
     */
    fun getReviews(vendorId: String, limit: Int, offset: Int): Flow<Resource<ServerAnswer<Review>>> = flow {
        emit(safeApiCall { apiHelper.getReviews(vendorId, limit.toString(), offset.toString()) })
    }
}
