package unnamed

/**
 * Posted on the EventBus when back was pressed inside a hosted flow.
 */
class BackPressedEvent
