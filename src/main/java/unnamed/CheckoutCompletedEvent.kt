package unnamed

/**
 * Posted on the EventBus when a checkout flow step has finished.
 */
class CheckoutCompletedEvent
