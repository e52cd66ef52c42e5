package unnamed

import com.global.foodpanda.android.mvvm.data.models.DataItem

/** Look-ups in a dark store's grouped product list (headers, products and dividers). */
object DataItemUtils {
    /** The position of the header of the menu category [menuCategoryId], or 0 when it is not listed. */
    fun indexOfMenuCategory(menuCategoryId: Int, dataItems: List<DataItem>): Int =
        dataItems.indexOfFirst { it is DataItem.Header && it.id == menuCategoryId }.coerceAtLeast(0)

    fun lastItem(dataItems: List<DataItem>): DataItem = dataItems.last()
}
