package unnamed

/**
 * Posted on the greenrobot EventBus when the rider was lost and the live map closes.
 */
class OrderClosedEvent
