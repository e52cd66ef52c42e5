package unnamed

/**
 * Posted on the EventBus when a web payment has failed.
 */
class PaymentFailedEvent
