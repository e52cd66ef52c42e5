package unnamed

/**
 * Posted on the greenrobot EventBus when the user session has changed.
 */
class SessionChangedEvent
