package unnamed

import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Vendor

class VendorMenuCategories {
    companion object {
        /**
         * Creates a real and unified list of categories from the menu list
         * @param allowClosedMenus - if true, include menu categories for menus which are not currently open.
         */
        fun collectCategories(
            vendor: Vendor?, menuList: ArrayList<Menu>?, allowClosedMenus: Boolean
        ): ArrayList<MenuCategory> {
            val result = arrayListOf<MenuCategory>()
            // A null vendor or null menu list yields an empty list.
            if (vendor != null && menuList != null) {
                for (menu in menuList) {
                    // Unless closed menus are allowed, menus not available now contribute no
                    // categories.
                    if (!menu.isAvailableNow && !allowClosedMenus) {
                        continue
                    }
                    for (category in menu.menuCategories) {
                        // Tags the category objects themselves, so their parent name and id change
                        // for every holder of them.
                        category.parentName = menu.name
                        category.parentId = menu.id
                        result += category
                    }
                }
            }
            return result
        }

        /**
         * Compute the menu categories given a vendor.
         * If specific menu is given, only categories belonging to that menu will be returned.
         */
        fun categoriesFor(vendor: Vendor, menu: Menu?): ArrayList<MenuCategory> {
            // A given menu narrows the result to that menu alone.
            val menus: ArrayList<Menu> = menu?.let { arrayListOf(it) } ?: vendor.menus as ArrayList<Menu>
            // For a closed vendor, closed menus are included so its categories still appear.
            return collectCategories(vendor, menus, !vendor.isOpen)
        }
    }
}
