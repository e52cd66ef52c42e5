package unnamed

/**
 * Posted on the EventBus when the vendor list has changed.
 */
class VendorsChangedEvent
