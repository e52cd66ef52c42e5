package unnamed

/**
 * A server error about an object, for example "ApiObjectDoesNotExistException" with details that
 * name the missing field (area_id, city_id).
 */
class ApiObjectException(
    status: String,
    message: String?,
    val exceptionType: String?,
    val details: Any?
) : ApiException2(status, message)
