package unnamed

/**
 * Posted on the EventBus when a vendor filter was updated.
 */
object FilterUpdatedEvent
