package unnamed

/**
 * Posted on the greenrobot EventBus when the rider's signal is low.
 */
class LowSignalEvent
