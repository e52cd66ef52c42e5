package unnamed

/**
 * Posted on the EventBus when the menus are to be reloaded.
 */
class MenuRefreshEvent
