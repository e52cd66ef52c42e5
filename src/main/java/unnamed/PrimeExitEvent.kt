package unnamed

/**
 * Posted on the EventBus when the prime flow is to be left.
 */
class PrimeExitEvent
