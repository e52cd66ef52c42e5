package unnamed

import android.view.View
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Told when a vendor of a horizontal vendor list is tapped.
 */
interface VendorListListener {
    fun onListVendorClicked(views: List<View>?, vendor: Vendor?, type: Vendor.VendorListType?)
}
