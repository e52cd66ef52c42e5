/*
 * Exposes four wallet and agreement requests as cold flows: each method wraps one apiHelper call
 * in safeApiCall, inherited from BaseFoodResponse, and emits that single result.
 */
package unnamed

import com.global.foodpanda.android.data.models.checkout.JPayWallet
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.JPayOneClickUrl
import com.global.foodpanda.android.mvvm.data.models.JumiaPayAgreement
import com.global.foodpanda.android.mvvm.data.models.ResponseSuccess
import kotlinx.coroutines.flow.flow

class JPayRepository(
    private val apiHelper: ApiHelper
) : BaseFoodResponse() {

    /**
     * The request runs only when the returned flow is collected, and again on each new collection,
     * not when this function is called.
     */
    suspend fun getJPayWalletBalance(walletId: String) = flow {
        emit(safeApiCall { apiHelper.getJPayWallet(walletId) })
    }

    suspend fun getJPayAgreement() = flow {
        emit(safeApiCall { apiHelper.getJPayAgreement() })
    }

    suspend fun deleteJPayAgreement(agreementId : Int) = flow {
        emit(safeApiCall { apiHelper.deleteJPayAgreement(agreementId) })
    }

    suspend fun getJPayUrl() = flow {
        emit(safeApiCall { apiHelper.getJPayUrl() })
    }
}
