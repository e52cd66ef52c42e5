package unnamed

/**
 * Posted on the greenrobot EventBus when the order status screen is to finish.
 */
class FinishEvent
