package unnamed

import com.global.foodpanda.android.mvvm.data.models.DataItem
import java.util.Comparator

/** Used to compare the prices of the cheapest variation of each product in descending order*/
class PriceDescendingComparator : Comparator<DataItem.ProductItem> {
    /**
     * The arguments are swapped for descending order, so products without a price end up last.
     */
    override fun compare(first: DataItem.ProductItem, second: DataItem.ProductItem): Int {
        return compareValues(
            second.product.cheapestVariation?.price,
            first.product.cheapestVariation?.price
        )
    }
}
