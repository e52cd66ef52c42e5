package unnamed

/**
 * Posted on the EventBus when the prime information has been loaded.
 */
object PrimeInfoEvent
