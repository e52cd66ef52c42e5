package unnamed

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Creates the ad banner views of the home feed through AdViewFactory, with the ad unit of the
 * country's ad network; none while the country's configuration turns ads off.
 */
object AdManager {

    enum class AdPlacement(val placement: AdViewFactory.Placement) {
        SERVICE_LIST_TOP(AdViewFactory.Placement.SERVICE_LIST_TOP),
        SERVICE_LIST_BOTTOM(AdViewFactory.Placement.SERVICE_LIST_BOTTOM)
    }

    fun createAdView(context: Context, placement: AdPlacement): AdManagerAdView? =
        AdViewFactory.create(context, placement.placement)
}
