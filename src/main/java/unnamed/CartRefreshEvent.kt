package unnamed

/**
 * Posted on the EventBus when the basket is to be refreshed.
 */
object CartRefreshEvent
