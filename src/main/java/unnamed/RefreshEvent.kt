package unnamed

/**
 * Posted on the EventBus when the shown list is to reload.
 */
class RefreshEvent
