package unnamed

/**
 * Posted on the EventBus when the session has changed and the menu is to refresh.
 */
class SessionEvent
