package unnamed

/**
 * Posted on the EventBus when the phone numbers list is to open.
 */
object OpenPhoneNumbersEvent
