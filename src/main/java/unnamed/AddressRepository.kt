/*
 * Wraps each address call on ApiHelper in a cold flow that emits one result per collection, using
 * call helpers inherited from BaseFoodResponse.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.flow

class AddressRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {
    suspend fun getAddressList() = flow {
        emit(safeApiCall {
            apiHelper.getAddresses()
        })
    }

    suspend fun createAddress(address: Map<String, String>) = flow {
        // Only creation goes through startApiCall with requireAuth = true; the other three calls
        // use safeApiCall.
        emit(startApiCall(apiHelper, requireAuth = true){
            apiHelper.createAddress(address)
        })
    }

    suspend fun editAddress(address: Map<String, String>,id: Int) = flow {
        emit(safeApiCall {
            apiHelper.updateAddress(address,id)
        })
    }
    suspend fun deleteAddress(id: Int) = flow {
        emit(safeApiCall {
            apiHelper.deleteAddress(id)
        })
    }
}
