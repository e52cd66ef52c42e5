package unnamed

/**
 * Posted on the EventBus when the courier location is requested.
 */
class RequestLocationEvent
