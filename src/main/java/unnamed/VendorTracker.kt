/*
 * Each method builds an event payload and logs it through the FirebaseEventTracker singleton. No
 * state is kept between calls.
 */
package unnamed

import android.os.Bundle
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Analytics of the vendor list: the area it shows, the vendors it shows and the vendor tapped.
 */
object VendorTracker {

    @JvmStatic
    fun trackArea(area: Area?) {
        // A null area, or one without an id, is logged with a null value.
        FirebaseEventTracker.getInstance().logTrackEvent("vendor_list_area", area?.id?.toString())
    }

    @JvmStatic
    fun trackVendorImpressions(vendors: List<Vendor>?) {
        val bundle = Bundle()
        // The vendor codes are joined with commas, and a missing code leaves an empty entry, for
        // example A1,,B2. A null or empty list logs an empty string.
        bundle.putString(AnalyticsConstants.vendorCode, vendors.orEmpty().joinToString(",") { it.code.orEmpty() })
        FirebaseEventTracker.getInstance().logEventWithBundle("vendor_list_impressions", bundle)
    }

    @JvmStatic
    fun trackVendorClick(vendorId: String, isOpen: Boolean, position: Int, isPromoted: Boolean, expressDelivery: Boolean) {
        val bundle = Bundle()
        bundle.putString("vendor_id", vendorId)
        bundle.putBoolean("is_open", isOpen)
        bundle.putInt("position", position)
        bundle.putBoolean("is_promoted", isPromoted)
        bundle.putBoolean("express_delivery", expressDelivery)
        // All click details go into a single bundle, logged under the vlEvents name from
        // AnalyticsConstants.
        FirebaseEventTracker.getInstance().logEventWithBundle(AnalyticsConstants.vlEvents, bundle)
    }
}
