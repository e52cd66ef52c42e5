/*
 * Supplies a vendor's budgetType as an Int key for compareBy.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

@Suppress("Unchecked_cast")
val PrimaryBudgetTypeSelector:
    (Vendor) -> Int = Vendor::budgetType
