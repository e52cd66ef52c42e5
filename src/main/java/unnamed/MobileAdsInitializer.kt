package unnamed

import android.content.Context
import com.google.android.gms.ads.MobileAds

/** Starts the ads SDK, once the user consented to ads. */
object MobileAdsInitializer {
    fun initialize(context: Context) {
        if (ConsentManager().canRequestAds(context)) {
            MobileAds.initialize(context)
        }
    }
}
