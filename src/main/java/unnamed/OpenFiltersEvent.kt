package unnamed

/**
 * Posted on the EventBus when the filter dialog is to open.
 */
class OpenFiltersEvent
