package unnamed

/**
 * Posted on the EventBus when an online payment is to start.
 */
object OnlinePaymentEvent
