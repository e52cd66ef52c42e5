package unnamed

/**
 * Posted on the EventBus when the basket screen is to close.
 */
class CloseBasketEvent
