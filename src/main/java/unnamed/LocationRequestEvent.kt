package unnamed

/**
 * Posted on the EventBus when the user's location is requested.
 */
class LocationRequestEvent
