package unnamed

/**
 * Posted on the EventBus when the home screen has resumed.
 */
class RxHomeResumedEvent
