package unnamed

/**
 * Posted on the EventBus when a prime payment has completed.
 */
class PrimePaymentCompletedEvent
