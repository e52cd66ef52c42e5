package unnamed

/**
 * Posted on the EventBus when the prime flow asks to navigate up.
 */
class NavigateUpEvent
