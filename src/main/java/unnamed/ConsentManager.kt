package unnamed

import android.content.Context
import android.preference.PreferenceManager

/**
 * The user's ads consent as the consent platform stores it (IAB TCF v2, in the app's default
 * preferences): ads may be requested once purpose 1 (store and access information on the device)
 * is consented.
 */
@Suppress("DEPRECATION")
class ConsentManager {
    fun canRequestAds(context: Context): Boolean =
        PreferenceManager.getDefaultSharedPreferences(context)
            .getString("IABTCF_PurposeConsents", "").orEmpty().startsWith("1")
}
