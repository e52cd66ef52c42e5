package unnamed

import com.global.foodpanda.android.mvvm.data.models.DataItem
import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product

/**
 * The rows of a vendor's whole menu on one list: each category's header, its products, and a
 * divider closing the category.
 */
object ProductDataHelper {

    fun buildDataItems(categories: List<MenuCategory>, products: List<Product>): ArrayList<DataItem> {
        val items = ArrayList<DataItem>()
        for (category in categories) {
            val categoryProducts = products.filter { it.menuCategoryId == category.id }
            if (categoryProducts.isEmpty()) continue
            items.add(DataItem.Header(category))
            categoryProducts.forEach { items.add(DataItem.ProductItem(it)) }
            items.add(DataItem.Divider())
        }
        return items
    }

    fun productsById(products: List<Product>): HashMap<Int, Product> {
        val map = HashMap<Int, Product>()
        products.forEach { map[it.id] = it }
        return map
    }

    /**
     * The row of the category's header, or the top when the category has no row.
     */
    fun positionOf(categoryId: Int, items: List<DataItem>): Int {
        val index = items.indexOfFirst { it is DataItem.Header && it.id == categoryId }
        return if (index < 0) 0 else index
    }

    /**
     * The last header or product row, past the closing divider.
     */
    fun lastDataItem(items: List<DataItem>): DataItem = items.last { it !is DataItem.Divider }

    fun findMenuCategory(menuCategoryId: Int, categories: List<MenuCategory>): MenuCategory =
        categories.firstOrNull { it.id == menuCategoryId } ?: MenuCategory()
}
