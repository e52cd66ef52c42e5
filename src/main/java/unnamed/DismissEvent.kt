package unnamed

/**
 * Posted on the EventBus when the payment web view is to be dismissed.
 */
class DismissEvent
