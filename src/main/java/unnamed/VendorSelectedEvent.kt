package unnamed

import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Posted when a vendor is tapped; the home activity opens it.
 */
class VendorSelectedEvent(val vendor: Vendor)
