package unnamed

import com.global.foodpanda.android.mvvm.data.models.DataItem
import java.util.Comparator

/** Used to compare the discounts of the cheapest variation of each product in descending order*/
class DiscountDescendingComparator : Comparator<DataItem.ProductItem> {
    /**
     * The arguments are swapped to give descending order, so null percentages end up last.
     */
    override fun compare(first: DataItem.ProductItem, second: DataItem.ProductItem): Int {
        val rightPercentage =
            second.product.getDiscountPercentage(second.product.cheapestVariation)
        val leftPercentage = first.product.getDiscountPercentage(first.product.cheapestVariation)
        return compareValues(rightPercentage, leftPercentage)
    }
}
