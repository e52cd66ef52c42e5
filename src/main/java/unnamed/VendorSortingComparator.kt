/*
 * Orders vendors by sortingState alone; sortVendors uses it when only quick filters are active.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

class VendorSortingComparator : Comparator<Vendor> {
    override fun compare(firstVendor: Vendor, secondVendor: Vendor): Int =
        compareValuesBy(firstVendor, secondVendor) { it.sortingState }
}
