package unnamed

/**
 * Posted on the EventBus when the delivery address has changed.
 */
object RxAddressChangedEvent
