package unnamed

/**
 * Posted on the EventBus when the product filter has changed.
 */
class FilterEvent
