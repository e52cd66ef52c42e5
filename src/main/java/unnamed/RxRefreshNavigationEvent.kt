package unnamed

/**
 * Posted on the EventBus when the bottom navigation is to be rebuilt.
 */
class RxRefreshNavigationEvent
