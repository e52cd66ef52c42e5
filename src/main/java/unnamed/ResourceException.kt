package unnamed

/**
 * The error a failed [Resource] carries; callers read its message.
 */
open class ResourceException(message: String?) : Throwable(message) {
    /** The status code callers read from a failed result; an API error carries its own. */
    open val statusCode: String
        get() = ""
}
