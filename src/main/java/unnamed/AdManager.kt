package unnamed

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Creates the ad banner views of the home feed.
 */
object AdManager {

    enum class AdPlacement(val adUnitId: String) {
        SERVICE_LIST_TOP("/home/service_list_top"),
        SERVICE_LIST_BOTTOM("/home/service_list_bottom")
    }

    fun createAdView(context: Context, placement: AdPlacement): AdManagerAdView? =
        AdManagerAdView(context).apply { setAdUnitId(placement.adUnitId) }
}
