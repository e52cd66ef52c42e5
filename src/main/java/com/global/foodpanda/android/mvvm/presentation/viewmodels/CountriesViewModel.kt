/*
 * Holds the selected country and language for the whole process in companion-object fields,
 * reloads them from AppPreferences when they are empty, and saves each new choice back.
 * resolveStartDestination uses those values to pick the first setup screen, or returns -1 when
 * none applies. Selecting a country clears session state while initialized is false, then derives
 * the API URL from remote config through CountryUrlResolver and CountryUrlStore. The instance part
 * supplies the country list, falls back to a bundled JSON asset when the shared list is empty, and
 * publishes the list through countriesLiveData.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import androidx.lifecycle.ViewModel
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.data.models.Language
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jumiafood.android.R
import unnamed.AddressHolder
import unnamed.AnalyticsEvents2
import unnamed.ApiHelperResponse
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.BooleanLiveData
import unnamed.ConfigRestoredEvent
import unnamed.CountryConfigCleaner
import unnamed.CountryLanguageStore
import unnamed.CountryUrlResolver
import unnamed.CountryUrlStore
import unnamed.EventBus
import unnamed.JsonAssetReader
import unnamed.NetworkUtils
import unnamed.PreferenceFlags
import unnamed.RemoteConfigWrapper

class CountriesViewModel(
    private val repository: ApiHelperResponse
) : ViewModel() {

    companion object {
        /**
         * Shared by every instance; getCountries fills it from assets only when it is empty.
         */
        var countries = arrayListOf<Country>()
        /**
         * Read only by selectCountry, where a false value makes each selection clear the session
         * first.
         */
        var initialized = false
        var currentCountry: Country? = null
            set(value) {
                field = value
            }
        var currentLanguage: Language? = null
            set(value) {
                field = value
            }

        /**
         * Wipes cached preferences, the address, the cart, checkout and payment state;
         * currentCountry is left unchanged, so a caller must set it afterwards, as selectCountry
         * does.
         */
        fun clearSession() {

            currentLanguage = null
            AppPreferences.clearCachedPreferences()
            AddressHolder.clear()
            ShoppingCart.clearInstance()
            AppPreferences.clear()
            CheckoutViewModel.clearCheckoutState()
            JumiaPayViewModel.reset()
        }

        fun resolveCurrentCountry(): Country? {
            // A cached country with a null or empty title counts as not loaded and is reloaded
            // from preferences, as is a null one, and the result may still be null.
            currentCountry?.run {
                if (title.isNullOrEmpty())
                    currentCountry = AppPreferences.currentCountry
            } ?: run {
                currentCountry = AppPreferences.currentCountry
            }
            return currentCountry
        }

        fun resolveCurrentLanguage(): Language? {
            currentLanguage ?: run {
                currentLanguage = AppPreferences.getCurrentLanguage()
            }
            return currentLanguage
        }

        /**
         * The checks run in order: no country leads to the country list, a known language with
         * onboarding pending leads to onboarding, and several languages with none chosen lead to
         * the language list. Otherwise the saved language code is applied to networking and -1 is
         * returned instead of a destination id.
         */
        fun resolveStartDestination(): Int {
            return when {
                resolveCurrentCountry() == null -> {
                    R.id.countriesListFragment
                }

                resolveCurrentLanguage() != null && PreferenceFlags.shouldShowOnboarding() ->
                    R.id.onboardingFragment

                ApiConfigurationViewModel.hasMultipleLanguages()
                        && resolveCurrentLanguage() == null ->
                    R.id.languagesListFragment

                else -> {
                    resolveCurrentLanguage()?.let { NetworkUtils.setLanguageCode(it.lanCode) }
                    -1
                }
            }
        }

        /**
         * When a URL resolves, the store gets it plus whether it matches the country's own url;
         * when none resolves, the country's url is saved and flagged as matching. Nothing is saved
         * if there is no country or its url is empty.
         */
        fun applyCountryUrl(remoteConfig: RemoteConfigWrapper) {
            CountryConfigCleaner.cleanUp()
            val current = resolveCurrentCountry()
            val apiUrl = CountryUrlResolver.resolve(remoteConfig.domainList, current)
            current?.takeIf { it.url.isNotEmpty() }?.let {
                if (apiUrl != null) {
                    val matchingConfig = CountryUrlResolver.matches(apiUrl, it.url)
                    CountryUrlStore.save(apiUrl, matchingConfig)
                } else
                    CountryUrlStore.save(it.url, true)
            }
        }

        /**
         * The session is cleared before the new country is stored, and applyCountryUrl runs last
         * because it reads the country back through resolveCurrentCountry.
         */
        fun selectCountry(country: Country, remoteConfig: RemoteConfigWrapper) {
            if (!initialized) {
                clearSession()
            }
            currentCountry = country
            AppPreferences.setSelectedCountry(country.code, country.url)
            AppPreferences.currentCountry = country
            applyCountryUrl(remoteConfig)
        }

        fun selectLanguage(language: Language) {
            currentLanguage = language
            AppPreferences.setCurrentLanguage(language)
            NetworkUtils.updateLanguage(
                JumiaFoodApplication.getAppContext(),
                language.lanCode
            )
            // The language is stored under the current country's code, which is null if no country
            // is resolved.
            CountryLanguageStore.save(resolveCurrentCountry()?.code, language.lanCode)
            AddressHolder.currentCity()?.name?.let { city ->
                AnalyticsEvents2.trackCitySelected(city)
            }
        }

        /**
         * Unlike applyCountryUrl, this reads the cached field with no fallback to preferences and
         * acts only when a URL resolves. It then marks networking as configured and posts
         * ConfigRestoredEvent.
         */
        fun restoreCountryFromConfig(remoteConfig: RemoteConfigWrapper) {
            val currentCountry = CountriesViewModel.currentCountry

            val apiUrl = CountryUrlResolver.resolve(remoteConfig.domainList, currentCountry)

            if (apiUrl != null) {
                val matchingConfig =
                    CountryUrlResolver.matches(apiUrl, currentCountry?.url)
                CountryUrlStore.save(apiUrl, matchingConfig)
                NetworkUtils.setConfigured(true)
                EventBus.post(ConfigRestoredEvent)
            }
        }
    }

    val countriesLiveData = BooleanLiveData<Resource<ArrayList<Country>>>()

    fun postCountries(countriesList: ArrayList<Country>) {
        countriesLiveData.postValue(Resource.success(countriesList))
        AddressHolder.saveCountries(countries)
    }

    fun getCountries(): ArrayList<Country> {
        // Only an empty shared list triggers parsing of the bundled countries_list.json, which is
        // stored through setCountries; otherwise the existing list is published again.
        if (countries.isEmpty()) {
            // get local countries as a backup

            val jsonFileString =
                JsonAssetReader().readJsonAsset(
                    "countries_list_dev.json",
                    JumiaFoodApplication.getAppContext()
                )

            val countriesListJSonString =
                JsonAssetReader().readJsonAsset(
                    "countries_list.json",
                    JumiaFoodApplication.getAppContext()
                )
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic ArrayList<Country> type, so Gson
            // builds Country objects rather than maps.
            val typeToken = object :
                TypeToken<ArrayList<Country>>() {
            }.type

            val countriesList = gson.fromJson<ArrayList<Country>>(
                countriesListJSonString,
                typeToken
            )

            setCountries(countriesList)
        } else {
            postCountries(countries)
        }
        return countries
    }

    fun setCountries(countriesList: ArrayList<Country>) {
        // Replacing the shared list means later getCountries calls skip the asset read as long as
        // the list is non-empty.
        countries = countriesList
        postCountries(countriesList)
    }
}
