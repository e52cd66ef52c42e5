/*
 * Turns a remote-config JSON string into an AppUpdateInfo built from its "url" and "mandatory"
 * fields, returning null for a null or empty string.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.AppUpdateInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONException
import org.json.JSONObject

object AppUpdateParser {
    fun parseAppUpdateInfo(appUpdateRemoteConfig: String?): AppUpdateInfo? {
        try {
            if (appUpdateRemoteConfig.isNullOrEmpty() == true) {
                return null
            }
            val jsonObject = JSONObject(appUpdateRemoteConfig)

            if (jsonObject != null && jsonObject.equals(null).not()) {
                return AppUpdateInfo(
                    jsonObject.getString("url"),
                    jsonObject.getBoolean("mandatory"))
            } else return null
        } catch (e: JSONException) {
            // A JSONException comes from bad syntax or from a missing or mistyped key; it is
            // reported to Crashlytics, and the method then falls through to return null.
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        return null
    }
}
