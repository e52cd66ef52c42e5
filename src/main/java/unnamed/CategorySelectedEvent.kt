package unnamed

/**
 * Carries the id of the menu category whose tab is to be selected.
 */
class CategorySelectedEvent(menuCategoryId: Int) : KeyHolder<Int>(menuCategoryId)
