package unnamed

/**
 * Posted on the EventBus when the location selection finished successfully.
 */
object ResultOkEvent
