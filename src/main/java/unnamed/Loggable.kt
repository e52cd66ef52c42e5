package unnamed

import android.content.Intent
import org.json.JSONException
import org.json.JSONObject

internal interface Loggable {
    val mTag: String

    fun logRaw(type: LogType, prepend: String, message: String?) {
        // A null message is printed as an empty string.
        val valueToPrint: String = message ?: ""
        when (type) {
            LogType.VERBOSE -> LogPrinter.verbose("$prepend %s", valueToPrint)
            LogType.DEBUG -> LogPrinter.debug("$prepend %s", valueToPrint)
            LogType.WARN -> LogPrinter.warn("$prepend %s", valueToPrint)
            LogType.INFO -> LogPrinter.info("$prepend %s", valueToPrint)
            LogType.ERROR -> LogPrinter.error("$prepend %s", valueToPrint)
            // Unlike the other levels, the tag and prepend become the format string itself, and
            // the message is passed as its argument.
            LogType.ASSERT -> LogPrinter.verbose(mTag + prepend, valueToPrint)
        }
    }

    fun logJson(type: LogType, prepend: String, json: String) {
        try {
            // Anything that is not a JSON object throws here and falls through to the raw print
            // below.
            val formattedJson = JSONObject(json).toString()
            logRaw(type, "$mTag $prepend", "")
            LogPrinter.json(formattedJson)
            // copy paste tag to print as plain text
            logRaw(type, "COPY PASTE\n", JSONObject(json).toString())
        } catch (e: JSONException) {
            // if the json was malformed, just print it as raw
            logRaw(type, "$mTag $prepend \n", json)
        }
    }

    fun logMap(type: LogType, prepend: String, map: Map<String, String>) {
        logRaw(type, "$mTag $prepend ", "")
        for (key in map.keys) {
            // Keys whose lookup gives null are skipped.
            val value = map[key] ?: continue
            logRaw(type, key, value)
        }
    }

    fun logIntent(type: LogType, prepend: String, intent: Intent) {
        // Missing extras print as "null".
        logRaw(type, "$mTag $prepend\n\n", intent.extras.toString())
    }
}
