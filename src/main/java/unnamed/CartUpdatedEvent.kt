package unnamed

/**
 * Posted on the EventBus when the basket contents have changed.
 */
class CartUpdatedEvent
