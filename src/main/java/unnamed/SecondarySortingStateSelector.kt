/*
 * Returns sortingState, sortVendors' first key when sort and budget are active.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

@Suppress("Unchecked_cast")
val SecondarySortingStateSelector:
    (Vendor) -> Int = Vendor::sortingState
