package unnamed

/**
 * Posted on the EventBus when the rating dialog's primary action was chosen.
 */
class RatingPrimaryActionEvent
