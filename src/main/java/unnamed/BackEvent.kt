package unnamed

/**
 * Posted on the EventBus when the current inner screen asks to go back.
 */
class BackEvent
