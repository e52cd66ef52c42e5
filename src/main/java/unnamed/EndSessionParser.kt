/*
 * Reads a JSON object keyed by lowercase country code from a remote-config string and turns the
 * matching entry into an EndSessionInfo. Malformed JSON is recorded to Crashlytics and yields
 * null, like a missing config or a missing entry. getChangedEndSession parses both the current and
 * the saved config for the same country, and reports the current entry only when it differs for a
 * logged-in user.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.EndSessionInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONException
import org.json.JSONObject

/**
 * Parses the end-session remote config for a country code
 */

object EndSessionParser {

    /**
     * Parse the end_session remote config and return the entry for the given country, or null
     */
    fun parseEndSession(endSessionRemoteConfig : String?, countryCode: String) : EndSessionInfo? {
        try{
            if (endSessionRemoteConfig.isNullOrEmpty()){
                return null
            }
            val code = countryCode.lowercase()
            val jsonObject = JSONObject(endSessionRemoteConfig)
            // A key mapped to JSON null counts as absent, since JSONObject.NULL equals null.
            if (jsonObject.has(code) && !jsonObject.get(code).equals(null)) {
                val country = jsonObject.getString(code)
                return EndSessionInfo(countryCode, country)
            }
        } catch (e: JSONException) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }

    fun getChangedEndSession(currentEndSessionRemoteConfig : String?, isUserLoggedIn : Boolean, currentCountryCode: String, savedEndSessionRemoteConfig : String?) : EndSessionInfo? {
        val endSession =
            parseEndSession(currentEndSessionRemoteConfig, currentCountryCode)
        val oldEndSessionInfo =
            parseEndSession(savedEndSessionRemoteConfig, currentCountryCode)
        // Two absent entries compare equal, so there is no change; a changed date returns the
        // current entry.
        if (!isUserLoggedIn || endSession?.date == oldEndSessionInfo?.date) {
            return null
        }
        return endSession
    }
}
