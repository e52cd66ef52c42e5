package unnamed

import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.flow

/**
 * Each function returns a cold flow, so the API call runs only when the flow is collected, and
 * each collection emits exactly one result.
 */
class AddressRepository(private val apiHelper: ApiHelper) : BaseFoodResponse() {
    suspend fun getAddressList() = flow {
        val result = safeApiCall {
            apiHelper.getAddresses()
        }
        emit(result)
    }

    suspend fun createAddress(address: Map<String, String>) = flow {
        val response = startApiCall(apiHelper, requireAuth = true){
            apiHelper.createAddress(address)
        }
        emit(response)
    }

    suspend fun editAddress(address: Map<String, String>,id: Int) = flow {
        val response = safeApiCall {
            apiHelper.updateAddress(address,id)
        }
        emit(response)
    }
    suspend fun deleteAddress(id: Int) = flow {
        val response = safeApiCall {
            apiHelper.deleteAddress(id)
        }
        emit(response)
    }
}
