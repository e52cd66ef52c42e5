package unnamed

/**
 * A failed request's message together with the server's exception type (for example "ApiError").
 */
class ApiError(message: String?, val exceptionType: String?) : ResourceException(message)
