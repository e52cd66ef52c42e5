package unnamed

/**
 * Posted on the EventBus when the negative rating action was chosen.
 */
class NegativeRatingActionEvent
