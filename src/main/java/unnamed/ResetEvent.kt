package unnamed

/**
 * Posted on the EventBus when the product list is to reset.
 */
class ResetEvent
