package unnamed

import com.global.foodpanda.android.data.models.CountryLocalData
import com.global.foodpanda.android.data.models.OAuthData

/**
 * The session values the app reads around deep links, web pages and the API: the API root chosen
 * for the country, the pending deep link, the stored token and cookie domain, and per-country
 * state. It keeps nothing itself; the values live in AppPreferences.
 */
object DeeplinkStore {

    val instance: DeeplinkStore
        get() = this

    /**
     * The API root of the selected country, without a trailing slash, for example
     * "http://localhost:8080/ng/api/v6". Saved by CountryUrlStore when a country is selected.
     */
    fun baseUrl(): String = AppPreferences.currentDomainUrl

    /**
     * Keeps a deep link received while the app was away; the start screens read it back from
     * AppPreferences.deeplinkPath.
     */
    fun save(deepLink: String) {
        AppPreferences.deeplinkPath = deepLink
    }

    fun getOAuthData(): OAuthData? = AppPreferences.getOAuthData()

    /**
     * The domain that web-page cookies are set for, taken from the selected country's URL.
     */
    fun getCookieDomain(): String = AppPreferences.domainSuffix

    fun getCountryLocalData(): CountryLocalData = AppPreferences.getCountryDataOrEmpty()

    fun getCountryCode(): String? = AppPreferences.selectedCountryCode

    fun isAgeGateConfirmed(): Boolean = AppPreferences.isAgeVerified

    fun isAgeGatePassed(): Boolean = AppPreferences.isAgeVerified

    fun getOrderRatingStatus(orderCode: String, default: String): String? =
        AppPreferences.getOrderRating(orderCode, default)

    fun setOrderRatingStatus(orderCode: String, status: String) {
        AppPreferences.saveOrderRatingStatus(orderCode, status)
    }

    /**
     * Whether the vendor list shows its toolbar. Nothing in the app turns it off.
     */
    fun shouldShowToolbar(): Boolean = true
}
