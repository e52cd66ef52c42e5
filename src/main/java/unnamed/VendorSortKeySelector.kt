package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * The sort option is read on every comparison. compareBy orders null keys first.
 */
val VendorSortKeySelector: (Vendor) -> Comparable<*>? = { vendor: Vendor ->
    /**
     * Determines the sorting key based on the current sort option.
     *
     * @param vendor The [Vendor] object to extract the sorting key from.
     * @return The sorting key, which can vary based on the sort option (rating, delivery time, etc.).
     */
    when (FilterManager.getCurrentSortOption()) {
        2 -> vendor.minDeliveryTime // delivery time
        3 -> vendor.sortedDeliveryFee // delivery fee
        4 -> vendor.minOrderAmount // minimum order amount
        // For example, ratings 4.5 and 3.0 become -4.5 and -3.0, so 4.5 sorts first.
        1 -> -1 * vendor.rating // Negate rating to sort in descending order
        else -> vendor.name // Default sorting key is the vendor's name
    }
}
