/*
 * Runs the voucher fetch through safeApiCall inside a cold flow, emitting one result on each
 * collection.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.flow

class RafVoucherRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    suspend fun getRafVoucher() = flow {
        val apiRequest = safeApiCall { apiHelper.fetchRafVoucher() }
        emit(apiRequest)
    }

}
