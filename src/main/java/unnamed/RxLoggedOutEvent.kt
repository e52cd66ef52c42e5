package unnamed

/**
 * Posted on the EventBus when the user has been logged out.
 */
object RxLoggedOutEvent
