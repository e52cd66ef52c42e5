package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Selectors for extracting properties from [Vendor] objects for sorting.
 */

@Suppress("Unchecked_cast")
val SecondaryBudgetTypeSelector:
    (Vendor) -> Int = Vendor::budgetType
