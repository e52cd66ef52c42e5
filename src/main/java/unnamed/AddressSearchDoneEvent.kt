package unnamed

/**
 * Posted on the EventBus when an address was chosen in the location sheet.
 */
object AddressSearchDoneEvent
