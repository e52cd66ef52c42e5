package unnamed

/**
 * Posted on the EventBus when the pending deeplink screen is to open.
 */
class RxPendingScreenEvent
