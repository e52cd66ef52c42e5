package unnamed

/**
 * Runs an ApiService call and turns its answer into a Resource: a success carries the body; an
 * HTTP error or a thrown exception goes through error(), whose ApiException2 holds the HTTP code
 * and, as message, the error body (or the exception's message).
 */
abstract class BaseApiResponse {

    suspend fun <T> safeApiCall(apiCall: suspend () -> ApiResponse<out T?>?): Resource<T> {
        try {
            val response = apiCall()
                ?: return error(ApiException2("ApiError", null))
            if (response.isSuccessful) {
                return Resource.success(response.body())
            }
            return error(ApiException2(response.code().toString(), response.errorBody()?.string()))
        } catch (e: Exception) {
            return error(ApiException2("ApiError", e.message ?: e.toString()))
        }
    }

    open fun <T> error(error: ApiException2): Resource<T> {
        return Resource.error(error)
    }
}
