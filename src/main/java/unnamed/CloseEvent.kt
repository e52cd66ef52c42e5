package unnamed

/**
 * Posted on the EventBus when the current screen or flow is to be closed.
 */
class CloseEvent
