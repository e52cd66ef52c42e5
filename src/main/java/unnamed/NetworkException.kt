package unnamed

/**
 * A request that failed for want of a connection rather than with an answer from the server; its
 * message is the one to show.
 */
open class NetworkException(message: String?) : ApiException2(message)
