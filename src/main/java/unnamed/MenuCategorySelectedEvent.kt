package unnamed

/**
 * Carries the id of the menu category now shown in the products list.
 */
class MenuCategorySelectedEvent(val categoryId: Int)
