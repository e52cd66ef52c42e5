package unnamed

/**
 * The error a failed [Resource] carries; callers read its message.
 */
open class ResourceException(message: String?) : Throwable(message)
