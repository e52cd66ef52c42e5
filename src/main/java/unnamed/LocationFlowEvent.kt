package unnamed

/**
 * Posted on the EventBus when the location flow is to start.
 */
class LocationFlowEvent
