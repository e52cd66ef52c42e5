/*
 * Returns sortingState, compared ahead of VendorSortKeySelector's option-dependent key.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

@Suppress("Unchecked_cast")
val TertiarySortingStateSelector:
    (Vendor) -> Int = Vendor::sortingState
