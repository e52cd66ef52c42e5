package unnamed

/**
 * Posted on the EventBus when the home screen is to reload.
 */
class RefreshHomeEvent
