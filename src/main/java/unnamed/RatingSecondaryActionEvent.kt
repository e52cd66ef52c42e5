package unnamed

/**
 * Posted on the EventBus when the rating dialog's secondary action was chosen.
 */
class RatingSecondaryActionEvent
