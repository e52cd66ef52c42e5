package unnamed

/**
 * Posted on the EventBus when the selected area has changed.
 */
class AreaChangedEvent
