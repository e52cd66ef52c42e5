/*
 * Wraps a menu category id as an Int KeyHolder parameter.
 */
package unnamed

class MenuCategoryIdParam(menuCategoryId: Int) : KeyHolder<Int>(menuCategoryId)
