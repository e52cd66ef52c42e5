package unnamed

/**
 * Posted on the EventBus when the stored configuration has been restored.
 */
object ConfigRestoredEvent
