package unnamed

/**
 * Posted on the EventBus when the device location is requested on the map.
 */
class MyLocationRequestEvent
