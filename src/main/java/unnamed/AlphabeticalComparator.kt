package unnamed

import com.global.foodpanda.android.mvvm.data.models.DataItem
import java.util.Comparator

/** Used to compare to Product Item Data classes based on their name alphabetically */
class AlphabeticalComparator : Comparator<DataItem.ProductItem> {
    /**
     * compareValues orders null names before any non-null name.
     */
    override fun compare(first: DataItem.ProductItem, second: DataItem.ProductItem): Int {
        return compareValues(first.name, second.name)
    }
}
