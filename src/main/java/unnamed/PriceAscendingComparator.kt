package unnamed

import com.global.foodpanda.android.mvvm.data.models.DataItem
import java.util.Comparator

/** Uses the cheapest variation price to compare to Product Item Data classes in ascending order*/
class PriceAscendingComparator : Comparator<DataItem.ProductItem> {
    /**
     * Products without a cheapest variation or price compare as null and sort first.
     */
    override fun compare(first: DataItem.ProductItem, second: DataItem.ProductItem): Int {
        return compareValues(
            first.product.cheapestVariation?.price,
            second.product.cheapestVariation?.price
        )
    }
}
