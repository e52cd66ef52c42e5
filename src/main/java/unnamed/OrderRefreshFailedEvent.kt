package unnamed

/**
 * Posted on the EventBus when refreshing the order failed.
 */
object OrderRefreshFailedEvent
