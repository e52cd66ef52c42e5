/*
 * Supplies a vendor's sortingState as an Int key for compareBy.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

@Suppress("Unchecked_cast")
val PrimarySortingStateSelector:
    (Vendor) -> Int = Vendor::sortingState
