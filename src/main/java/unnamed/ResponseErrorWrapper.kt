package unnamed

import com.global.foodpanda.android.data.models.CustomerError
import com.global.foodpanda.android.mvvm.data.models.ResponseError

/**
 * Reads an API error body: {"status_code": ..., "data": {"exception_type": ..., "message": ...,
 * "items": [{"field_name": ..., "violation_messages": [...]}]}}.
 */
class ResponseErrorWrapper(response: ResponseError?) {

    /** The per-field errors of a rejected customer form, null when the body has none. */
    val customerErrors: ArrayList<CustomerError>? = response?.data?.items

    val message: String = response?.data?.message ?: ""

    /** The exception type the server names, such as ApiCustomerAlreadyExistsException. */
    val errorCode: String? = response?.data?.exceptionTYpe?.takeIf { it.isNotEmpty() }
}
