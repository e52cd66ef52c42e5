package unnamed

/**
 * Posted on the EventBus when the address book is to open.
 */
object SavedAddressesEvent
