package unnamed

import android.content.Context
import java.util.Locale

/**
 * Puts the app in the chosen language: the default locale and the application's resources follow
 * the language code ("fr", "fr-CI" or "fr_CI").
 */
object AppLocaleHelper {

    fun applyLocale(languageCode: String?, context: Context) {
        if (languageCode.isNullOrEmpty()) return
        val parts = languageCode.split('-', '_')
        val locale = if (parts.size > 1) Locale(parts[0], parts[1]) else Locale(parts[0])
        Locale.setDefault(locale)
        val resources = context.resources
        val configuration = resources.configuration
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }
}
