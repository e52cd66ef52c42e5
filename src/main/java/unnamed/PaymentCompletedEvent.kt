package unnamed

/**
 * Posted on the EventBus when a card payment has completed.
 */
class PaymentCompletedEvent
