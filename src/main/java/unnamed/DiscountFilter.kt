package unnamed

import com.global.foodpanda.android.mvvm.data.models.Menu
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Picks the menus, categories and products of a vendor's menu that the restaurant screens show.
 */
object DiscountFilter {

    /** The product that has a variation with this id, or null. */
    @JvmStatic
    fun findProductByVariationId(variationId: Int, products: List<Product?>?): Product? =
        products?.firstOrNull { product -> product?.productVariations?.any { it.id == variationId } == true }

    /** The vendor's menus that are served now, in their order (the ones Vendor.getMenu indexes). */
    @JvmStatic
    fun getMenus(vendor: Vendor): ArrayList<Menu> =
        ArrayList(vendor.menus.orEmpty().filter { it.isAvailableNow })

    /** The position of the menu with this id, or 0 when no menu has it. */
    @JvmStatic
    fun findMenuIndex(menuId: Int, menus: List<Menu>?): Int =
        menus?.indexOfFirst { it.id == menuId }?.takeIf { it >= 0 } ?: 0

    /**
     * The categories with products of the given menus, each marked with its menu. While the vendor
     * is open only menus served now count; a closed vendor shows all of them.
     */
    @JvmStatic
    fun buildCategories(vendor: Vendor, menus: List<Menu?>?, vendorClosed: Boolean): ArrayList<MenuCategory> {
        val categories = ArrayList<MenuCategory>()
        menus.orEmpty().filterNotNull().filter { vendorClosed || it.isAvailableNow }.forEach { menu ->
            menu.menuCategories.filter { !it.products.isNullOrEmpty() }.forEach { category ->
                category.parentId = menu.id
                category.parentName = menu.name
                categories.add(category)
            }
        }
        return categories
    }

    /** The position of the category with this id, or 0 when none has it. */
    @JvmStatic
    fun findCategoryPosition(categoryId: Int, categories: List<MenuCategory>?): Int =
        categories?.indexOfFirst { it.id == categoryId }?.takeIf { it >= 0 } ?: 0

    /**
     * The menus that have at least one category with products; unless [includeUnavailable], only
     * those served now.
     */
    @JvmStatic
    fun filter(vendor: Vendor, menus: List<Menu?>?, includeUnavailable: Boolean): List<Menu> =
        menus.orEmpty().filterNotNull()
            .filter { includeUnavailable || it.isAvailableNow }
            .filter { menu -> menu.menuCategories.any { !it.products.isNullOrEmpty() } }
}
