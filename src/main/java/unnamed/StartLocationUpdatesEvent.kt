package unnamed

/**
 * Posted on the EventBus when location updates are to start.
 */
class StartLocationUpdatesEvent
