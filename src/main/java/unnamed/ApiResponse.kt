package unnamed

/**
 * The answer of an ApiService call: Retrofit's own Response, which carries the HTTP code, the
 * converted body of a success and the raw error body of a failure. BaseApiResponse.safeApiCall
 * turns it into a Resource.
 */
typealias ApiResponse<T> = retrofit2.Response<T>
