package unnamed

/**
 * Posted on the greenrobot EventBus when product data has changed and lists are to redraw.
 */
class ProductsChangedEvent
