package unnamed

/**
 * Posted on the EventBus when the home navigation is to go back one screen.
 */
class RxPopBackStackEvent
