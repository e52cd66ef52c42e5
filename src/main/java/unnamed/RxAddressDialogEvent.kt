package unnamed

/**
 * Posted on the EventBus when the address dialog is to show.
 */
class RxAddressDialogEvent
