/*
 * Exposes payment operations as cold flows that each emit one Resource. Each flow makes its single
 * ApiHelper request, wrapped in safeApiCall or startApiCall, only when it is collected. Collecting
 * the same flow again makes the request again.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.DPMobilePaymentParams
import com.global.foodpanda.android.mvvm.data.models.MobileNumbersList
import com.global.foodpanda.android.mvvm.data.models.ProvidersList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PaymentsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    // mobile numbers
    fun getMobileNumbers(): Flow<Resource<MobileNumbersList>> = flow {
        emit(safeApiCall { apiHelper.getMobileNumbers() })
    }

    // delete mobile number
    fun deleteMobileNumber(number: String) = flow {
        emit(safeApiCall { apiHelper.deleteMobileNumber(number) })
    }

    // mobile providers
    suspend fun getMobileProviders(): Flow<Resource<ProvidersList>> = flow {
        emit(safeApiCall { apiHelper.getMobileProviders() })
    }

    /**
     * Both the request path and the JSON body come from the same params map through
     * PaymentParamsHelper.
     */
    fun postDPCardPayment(params: HashMap<String, String>) = flow<Resource<Boolean>> {
        emit(startApiCall(apiHelper, true) {
            apiHelper.sendJsonPost(
                PaymentParamsHelper.buildPaymentCardPath(params),
                PaymentParamsHelper.buildPaymentCardParams(params)
            )
        })
    }

    fun postDPMobilePayment(params: HashMap<String, String>) = flow<Resource<String>> {
        // A key missing from params passes null for that field rather than failing here.
        val dpMobileParams =
            DPMobilePaymentParams(params["mobile_phone_number"], params["mobile_provider_name"],
                params["save_mobile"])
        emit(startApiCall(apiHelper, true) {
            apiHelper.payWithDpMobile(PaymentParamsHelper.buildMobilePaymentPath(params),
                dpMobileParams)
        })
    }
}
