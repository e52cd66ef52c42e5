package unnamed

/**
 * Remembers the language chosen for each country.
 */
object CountryLanguageStore {

    fun save(countryCode: String?, languageCode: String?) {
        AppPreferences.preferences.writeString(String.format("country_language_%s", countryCode), languageCode)
    }
}
