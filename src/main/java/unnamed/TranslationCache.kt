/*
 * Stores per-language translation maps as JSON strings in SharedPreferences, one key per language
 * code. init must supply the preferences first, since saveTranslations skips the write while they
 * are null.
 */
package unnamed

import android.content.SharedPreferences
import com.google.gson.reflect.TypeToken
import java.util.HashMap

object TranslationCache {
    private var preferences: SharedPreferences? = null

    fun getTranslations(languageCode: String): HashMap<String, String>? {
        // For example, "fr" gives the key translated_strings_language_fr, the same key
        // saveTranslations writes.
        val key = "translated_strings_language_%s".format(languageCode)
        val translations = PreferenceHelper.getString(preferences, key, "")
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a HashMap of
        // strings.
        val mapType = object : TypeToken<HashMap<String, String>>(){}.type

        return AppPreferences.gson.fromJson(translations, mapType)
    }

    fun saveTranslations(languageCode: String, translations: HashMap<String, String>) {
        val key = "translated_strings_language_%s".format(languageCode)

        preferences?.let { prefs ->
            val json = AppPreferences.gson.toJson(translations)
            prefs.edit().putString(key, json).apply()
        }
    }

    fun init(sharedPreferences: SharedPreferences?) {
        preferences = sharedPreferences
    }
}
