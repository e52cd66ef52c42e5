package unnamed

/**
 * Posted on the EventBus when the menu categories are to be fetched again.
 */
class CategoriesReloadEvent
