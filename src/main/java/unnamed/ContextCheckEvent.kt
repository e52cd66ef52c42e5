package unnamed

/**
 * Posted on the EventBus when the services screen asks for a context check.
 */
class ContextCheckEvent
