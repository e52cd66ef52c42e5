/*
 * Wraps two payment-card API calls, delete and fetch, each in a cold flow that runs the call
 * through the inherited startApiCall only when collected, and emits its single Resource result.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import com.global.foodpanda.android.mvvm.data.models.CardList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class PaymentCardsRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    suspend fun deletePaymentCard(cardId: String): Flow<Resource<Boolean>> {
        return flow {
            // Unlike getPaymentCards, this passes true as startApiCall's second argument.
            emit(startApiCall(apiHelper, true) {
               apiHelper.deleteCard(cardId)
            })
        }
    }

    suspend fun getPaymentCards(): Flow<Resource<CardList>> {
        return flow {
            emit(startApiCall(apiHelper) {
                apiHelper.getPaymentCards()
            })
        }
    }
}
