package unnamed

/**
 * Posted on the EventBus when the filter button was tapped.
 */
object RxFilterClickEvent
