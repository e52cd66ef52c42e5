package unnamed

/**
 * Keeps the API root the app talks to (read back by DeeplinkStore.baseUrl()). The URL is also
 * kept as the default domain when it is the country's own, or as the remote domain when Remote
 * Config moved it.
 */
object CountryUrlStore {

    fun save(url: String, matches: Boolean) {
        AppPreferences.currentDomainUrl = url
        if (matches) {
            AppPreferences.defaultDomainUrl = url
        } else {
            AppPreferences.remoteDomainUrl = url
        }
    }
}
