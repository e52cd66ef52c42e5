package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import org.json.JSONObject

/**
 * Reads the parameters of a deep link (screen "s", area "a", vendor "v", ...), as DeeplinkViewModel
 * expects them in a Bundle of strings.
 */
object UtilityFunctions {

    /**
     * The deep link the app was opened with: the query of the intent's URI, or the intent's extras
     * when they carry a screen ("s") themselves, as a push message opened from the tray does.
     * Null when the intent brings neither.
     */
    @JvmStatic
    fun getPilotDeeplinkData(intent: Intent?): Bundle? {
        if (intent == null) return null
        intent.data?.let { return queryBundle(it) }
        val extras = intent.extras
        return if (extras != null && extras.containsKey("s")) Bundle(extras) else null
    }

    /**
     * The deep link kept by the push handler (AppPreferences.deeplinkPath): either the link itself,
     * whose query holds the parameters, or a JSON object of the parameters. Null when empty.
     */
    @JvmStatic
    fun getPilotDeeplinkDataFromJsonString(path: String?): Bundle? {
        if (path.isNullOrBlank()) return null
        val text = path.trim()
        if (text.startsWith("{")) {
            val json = JSONObject(text)
            val bundle = Bundle()
            for (key in json.keys()) bundle.putString(key, json.optString(key))
            return bundle
        }
        return queryBundle(Uri.parse(text))
    }

    private fun queryBundle(uri: Uri): Bundle {
        val bundle = Bundle()
        if (uri.isHierarchical) {
            for (name in uri.queryParameterNames) bundle.putString(name, uri.getQueryParameter(name))
        }
        return bundle
    }
}
