package unnamed

/**
 * Posted on the EventBus when the basket has become empty.
 */
class CartClearedEvent
