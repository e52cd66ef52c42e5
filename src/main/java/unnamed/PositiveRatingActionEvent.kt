package unnamed

/**
 * Posted on the EventBus when the positive rating action was chosen.
 */
class PositiveRatingActionEvent
