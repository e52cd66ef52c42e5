package unnamed

/**
 * Posted on the EventBus when the saved cards screen is to be opened.
 */
class CardsEvent
