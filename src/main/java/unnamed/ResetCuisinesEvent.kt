package unnamed

/**
 * Posted on the EventBus when the cuisine selection is to be reset.
 */
class ResetCuisinesEvent
