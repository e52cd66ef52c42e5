package unnamed

/**
 * Posted on the EventBus when the current address is to be edited on the map.
 */
object EditAddressEvent
