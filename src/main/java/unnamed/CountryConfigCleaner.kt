package unnamed

/**
 * Clears the stored API roots of the country chosen before, ahead of CountryUrlStore saving the
 * new country's root, so no root of the old country (its own or one moved by Remote Config) is
 * left behind.
 */
object CountryConfigCleaner {

    fun cleanUp() {
        AppPreferences.defaultDomainUrl = ""
        AppPreferences.remoteDomainUrl = ""
    }
}
