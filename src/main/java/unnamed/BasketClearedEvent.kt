package unnamed

/**
 * Posted on the EventBus when the shopping cart has been cleared.
 */
class BasketClearedEvent
