package unnamed

import android.content.Intent
import com.orhanobut.logger.Logger
import org.json.JSONException
import org.json.JSONObject

interface Loggable {
    val mTag: String

    fun log(type: LogLevel, prepend: String, message: String?) {
        // A null message is printed as an empty string.
        val valueToPrint: String = message ?: ""
        when (type) {
            LogLevel.VERBOSE -> Logger.v("$prepend %s", valueToPrint)
            LogLevel.DEBUG -> Logger.d("$prepend %s", valueToPrint)
            LogLevel.WARN -> Logger.w("$prepend %s", valueToPrint)
            LogLevel.INFO -> Logger.i("$prepend %s", valueToPrint)
            LogLevel.ERROR -> Logger.e("$prepend %s", valueToPrint)
            // Unlike the other levels, the tag and prepend both lead the format string, and
            // the message is passed as its argument.
            LogLevel.ASSERT -> Logger.wtf("$mTag$prepend %s", valueToPrint)
        }
    }

    fun logJson(type: LogLevel, prepend: String, json: String) {
        try {
            // Anything that is not a JSON object throws here and falls through to the raw print
            // below.
            val formattedJson = JSONObject(json).toString()
            log(type, "$mTag $prepend", "")
            Logger.json(formattedJson)
            // copy paste tag to print as plain text
            log(type, "COPY PASTE\n", JSONObject(json).toString())
        } catch (e: JSONException) {
            // if the json was malformed, just print it as raw
            log(type, "$mTag $prepend \n", json)
        }
    }

    fun logMap(type: LogLevel, prepend: String, map: Map<String, String>) {
        log(type, "$mTag $prepend ", "")
        for (key in map.keys) {
            // Keys whose lookup gives null are skipped.
            val value = map[key] ?: continue
            log(type, key, value)
        }
    }

    fun log(type: LogLevel, prepend: String, intent: Intent) {
        // Missing extras print as "null".
        log(type, "$mTag $prepend\n\n", intent.extras.toString())
    }
}
