package unnamed

/**
 * Posted on the greenrobot EventBus when a notice for the base activity.
 */
class ActivityEvent
