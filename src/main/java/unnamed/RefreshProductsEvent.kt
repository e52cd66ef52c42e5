package unnamed

/**
 * Posted on the EventBus when the home products are to be reloaded.
 */
class RefreshProductsEvent
