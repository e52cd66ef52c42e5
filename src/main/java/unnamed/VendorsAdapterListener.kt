package unnamed

import com.global.foodpanda.android.mvvm.data.models.MenuCategory
import com.global.foodpanda.android.mvvm.data.models.Product
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Told about a product tapped in the vendors list and about the filters being cleared.
 */
interface VendorsAdapterListener {
    fun onProductClicked(product: Product?, vendor: Vendor?, category: MenuCategory?)

    fun onFiltersCleared()
}
