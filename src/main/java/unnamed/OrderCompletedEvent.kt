package unnamed

/**
 * Posted on the EventBus when an order has been placed.
 */
object OrderCompletedEvent
