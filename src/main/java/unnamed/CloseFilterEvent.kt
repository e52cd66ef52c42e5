package unnamed

/**
 * Posted on the EventBus when the filter screen is closing.
 */
object CloseFilterEvent
