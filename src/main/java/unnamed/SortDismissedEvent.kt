package unnamed

/**
 * Posted on the EventBus when the sort sheet was applied or cleared.
 */
class SortDismissedEvent
