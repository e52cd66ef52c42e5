package unnamed

/**
 * Posted on the EventBus when a vendor filter has changed.
 */
class FilterChangedEvent
