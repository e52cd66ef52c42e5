package unnamed

import com.global.foodpanda.android.data.models.Country
import java.net.URI

/**
 * Works out the API root of a country. A Remote Config domain (for example
 * "http://10.0.2.2:8080", or "10.0.2.2:8080" to keep the country's scheme) moves the country's
 * API root to that host: "http://localhost:8080/ng/api/v6" becomes "http://10.0.2.2:8080/ng/api/v6".
 */
object CountryUrlResolver {

    /**
     * The country's URL on the given domain, or null when there is no domain to apply or the
     * country has no URL.
     */
    fun resolve(domain: String?, country: Country?): String? {
        val countryUrl = country?.url
        if (domain.isNullOrBlank() || countryUrl.isNullOrEmpty()) return null
        val uri = URI(countryUrl)
        val origin = domain.trim().trimEnd('/')
        val base = if (origin.contains("://")) origin else uri.scheme + "://" + origin
        return base + (uri.rawPath ?: "")
    }

    /**
     * The flavor settings of Remote Config name a domain for the build's flavor; it moves the
     * country's URL the same way.
     */
    fun resolveUrl(flavorSettings: String?, country: Country?): String? = resolve(flavorSettings, country)

    /**
     * True when the resolved URL is the country's own URL.
     */
    fun matches(apiUrl: String?, countryUrl: String?): Boolean =
        apiUrl.orEmpty().trimEnd('/') == countryUrl.orEmpty().trimEnd('/')
}
