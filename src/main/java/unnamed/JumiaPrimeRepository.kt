/*
 * Wraps each Prime-related apiHelper request in a cold Flow that emits a single Resource, so the
 * network call runs only once a collector starts and runs again on every new collection; the
 * lookups go through safeApiCall, while subscribing and cancelling go through startApiCall with
 * apiHelper and true.
 */
package unnamed

import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.JumiaPrimeInfo
import com.global.foodpanda.android.data.models.PaymentType
import com.global.foodpanda.android.data.models.PrimeCustomerInfo
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.BaseListResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import org.json.JSONObject

class JumiaPrimeRepository(
    private val apiHelper: ApiHelper
) : BaseFoodResponse() {

    suspend fun getJumiaPrimeServices(): Flow<Resource<JumiaPrimeInfo>> =
        flow { emit(safeApiCall { apiHelper.getJumiaPrimeInfo() }) }

    suspend fun getJumiaPrimeCustomerInfo(): Flow<Resource<PrimeCustomerInfo>> =
        flow { emit(safeApiCall { apiHelper.getPrimeCustomerInfo() }) }

    /**
     * The caller's JSONObject is passed to subscribePrime unchanged, and the emitted Resource
     * carries a CheckoutResponse.
     */
    suspend fun subscribeToJumiaPrime(requestBody: JSONObject): Flow<Resource<CheckoutResponse>> =
        flow { emit(startApiCall(apiHelper, true) { apiHelper.subscribePrime(requestBody) }) }

    suspend fun getPrimePayments(): Flow<Resource<BaseListResponse<PaymentType>>> =
        flow { emit(safeApiCall { apiHelper.getPrimePayments() }) }

    /**
     * Resource<Void> holds no payload, so collectors can read only the outcome of the
     * cancellation.
     */
    suspend fun cancelJumiaPrime(): Flow<Resource<Void>> =
        flow { emit(startApiCall(apiHelper, true) { apiHelper.cancelPrimeSubscription() }) }
}
