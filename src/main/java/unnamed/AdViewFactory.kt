package unnamed

import android.content.Context
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.google.android.gms.ads.admanager.AdManagerAdView

/**
 * Creates the ad banner views of the vendor list, the services screen and the order screen, with
 * the ad unit of the country's ad network; none while the country's configuration turns ads off.
 */
object AdViewFactory {

    enum class Placement(val unit: String) {
        SERVICE_LIST_TOP("service_list_top"),
        SERVICE_LIST_BOTTOM("service_list_bottom"),
        THANK_YOU("thank_you")
    }

    enum class AdType(val unit: String) {
        VENDOR_LIST("vendor_list")
    }

    @JvmStatic
    fun create(context: Context?, placement: Placement): AdManagerAdView? = adView(context, placement.unit)

    @JvmStatic
    fun createAdView(context: Context?, type: AdType): AdManagerAdView? = adView(context, type.unit)

    private fun adView(context: Context?, unit: String): AdManagerAdView? {
        val configuration = ApiConfigurationViewModel.getApiConfiguration()
        if (context == null || !configuration.ismAdsEnabled()) return null
        return AdManagerAdView(context).apply { setAdUnitId("/${configuration.getmAdsNetworkCode()}/$unit") }
    }
}
