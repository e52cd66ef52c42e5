/*
 * Loads a country's API configuration and its translation strings through the repository, and
 * turns each result into LiveData updates that drive language selection and navigation. The
 * companion holds the current configuration and language list for the whole process, seeded from
 * AppPreferences and written back by saveConfiguration and setupLanguages. A configuration fetch
 * feeds a result handler that calls handleConfigurationResponse, which saves the response, sets up
 * languages and may start getTranslations. The translations handler then calls storeTranslations
 * and publishes translationsState, readyState and navigation targets. Forced fetches set
 * ConfigurationRequestGuard's force flag before the request.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.data.models.Language
import com.global.foodpanda.android.data.models.TranslationItem
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.data.models.configuration.FormConfiguration
import com.jumiafood.android.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.util.HashMap
import java.util.Locale
import unnamed.ApiConfigurationsRepository
import unnamed.Resource
import unnamed.AppLocaleHelper
import unnamed.BooleanLiveData
import unnamed.ConfigurationRequestGuard
import unnamed.CountryUrlResolver
import unnamed.FormConfigurationLoader
import unnamed.OrderStatusProvider
import unnamed.RemoteConfigWrapper
import unnamed.AppPreferences
import unnamed.SprinklrChat
import unnamed.TranslationCache
import unnamed.StringResolver

class ApiConfigurationViewModel(private val repository: ApiConfigurationsRepository) : ViewModel() {

    /**
     * Set to true once setupLanguages has run for a response; the translations handler reports it
     * through readyState.
     */
    internal var languagesSelected: Boolean = false
        private set
    val configurationLiveData: BooleanLiveData<Resource<ApiConfiguration>> = BooleanLiveData()
    val languageSelectionState: BooleanLiveData<Resource<Boolean>> = BooleanLiveData()
    val translationsState: BooleanLiveData<Resource<Boolean>> = BooleanLiveData()
    /**
     * Carries navigation action ids to observers; handlers also post ApiError resources here, and
     * -1 when translations finish without onboarding.
     */
    val navigationAction: BooleanLiveData<Resource<Int>> = BooleanLiveData()
    val readyState: BooleanLiveData<Resource<Boolean>> = BooleanLiveData()

    companion object {
        // Renames the JVM getter so it does not clash with the explicit getApiConfiguration()
        // below.
        @get:JvmName("apiConfigurationValue")
        var apiConfiguration: ApiConfiguration =
            AppPreferences.currentApiConfiguration
            private set

        // Callers read the held configuration under these names too.
        fun getApiConfiguration(): ApiConfiguration = apiConfiguration

        fun getConfiguration(): ApiConfiguration = apiConfiguration

        fun getInstance(): ApiConfiguration = apiConfiguration

        // Same reason: the property's default getter would clash with getConfiguration().
        @get:JvmName("configurationValue")
        val configuration: ApiConfiguration
            get() = apiConfiguration

        // In-memory copy of the country's language list; setupLanguages replaces it, and
        // getLanguagesOrLoad rereads it from AppPreferences while it is null.
        private var languages: ArrayList<Language>? =
            AppPreferences.countryLanguagesList

        fun getApiConfigurationOrLoad(): ApiConfiguration {
            if (apiConfiguration == null) {
                apiConfiguration = ApiConfigurationsRepository.getDefaultConfiguration()
            }
            return apiConfiguration
        }

        // loadFormConfiguration is called first, but its result is returned only when no
        // configuration is held; otherwise customerConfiguration replaces it.
        fun getFormConfiguration(context: Context): FormConfiguration {
            var formConfigurationFinal =
                FormConfigurationLoader.loadFormConfiguration(context)
            if (apiConfiguration != null) {
                formConfigurationFinal = apiConfiguration.customerConfiguration
            }
            return formConfigurationFinal
        }

        fun getLanguagesOrLoad(): ArrayList<Language>? {
            if (languages == null) {
                languages = AppPreferences.countryLanguagesList
            }
            return languages
        }

        // A null or empty status from OrderStatusProvider yields the literal "no_status".
        fun getCountryStatus(code: String): String {
            val status = OrderStatusProvider.getStatus(code)
            return if (!status.isNullOrEmpty()) status else "no_status"
        }

        // True only for a loaded list with at least two entries; a null list gives false.
        fun hasMultipleLanguages(): Boolean {
            return getLanguagesOrLoad()?.size.let {
                it != null && it > 1
            }
        }

        // Updates the in-memory value and persists it, so the next process start seeds
        // apiConfiguration with this configuration.
        fun saveConfiguration(currentConfiguration: ApiConfiguration) {
            apiConfiguration = currentConfiguration
            AppPreferences.currentApiConfiguration = apiConfiguration
        }

        fun getLastOrder(): LastOrder? {
            return OrderStatusProvider.getLastOrder()
        }

        // Both the configuration flag and SprinklrChat's own config check must pass.
        fun canUseSprinklrChat(): Boolean {
            return getApiConfigurationOrLoad().isSprinklrChatEnabled && SprinklrChat.isConfigValid()
        }
    }

    /**
     * Fetches the configuration for a country picked from the list. It uses the domain resolved
     * from remoteConfig's domainList when there is one, and the country's own url otherwise.
     * Nothing happens for a null or empty code or when the guard declines; isInitStep goes only to
     * the guard, and the repository is always called with false.
     */
    fun loadCountryConfiguration(
        country: Country,
        isInitStep: Boolean = false,
        countryWasInitialized: Boolean = CountriesViewModel.initialized,
        isCountryChange: Boolean = false,
        remoteConfig: RemoteConfigWrapper
    ) {
        val flavorUrl = CountryUrlResolver.resolveUrl(remoteConfig.domainList, country)
        val countryUrl = flavorUrl ?: country.url
        val countryCode = country.code
        if (!countryCode.isNullOrEmpty() && ConfigurationRequestGuard.shouldRequest(countryCode, isInitStep)) {
            // Set synchronously with value, so this must be called on the main thread; the
            // handlers later use postValue.
            configurationLiveData.value = Resource.loading()
            viewModelScope.launch {
                val flow = repository.getApiConfigurations(
                    countryUrl,
                    false
                )
                // Each emission gets a fresh handler; launchIn collects in viewModelScope, so
                // collection stops when the ViewModel is cleared.
                flow.onEach {
                    CountryConfigResultHandler(
                        this@ApiConfigurationViewModel,
                        isCountryChange,
                        country,
                        remoteConfig,
                        countryWasInitialized
                    ).invoke(it)
                }.launchIn(viewModelScope)
            }
        }
    }

    /**
     * Refetches the configuration of CountriesViewModel.currentCountry and returns quietly when
     * none is set. Here isInitStep goes to the repository and the handler rather than to the
     * guard.
     */
    fun fetchCurrentCountryConfiguration(
        isInitStep: Boolean,
        isLanguageChange: Boolean = false,
    ) {
        val country = CountriesViewModel.currentCountry ?: return
        val countryCode = country.code
        if (!countryCode.isNullOrEmpty() && ConfigurationRequestGuard.shouldRequest(countryCode)) {
            configurationLiveData.value = Resource.loading()
            viewModelScope.launch {
                val flow = repository.getApiConfigurations(
                    country.url,
                    isInitStep
                )
                flow.onEach {
                    ConfigurationResultHandler(
                        this@ApiConfigurationViewModel, isInitStep, isLanguageChange
                    ).invoke(it)
                }.launchIn(viewModelScope)
            }
        }
    }

    fun refreshConfiguration() {
        // The force flag is set before the fetch so it is already in place when the guard is
        // consulted.
        ConfigurationRequestGuard.setForceRequest(true)
        fetchCurrentCountryConfiguration(true)
    }

    /**
     * Selects the first listed language but loads translations for the configuration's
     * defaultLanguageCode; first() throws on an empty list.
     */
    fun loadDefaultLanguageTranslations() {
        val languagesList = getLanguagesOrLoad()
        if (languagesList != null) {
            CountriesViewModel.selectLanguage(languagesList.first())
            getTranslations(getApiConfigurationOrLoad().defaultLanguageCode.toString())
        }
    }

    /**
     * The response is saved first, so companion getters see it before observers run. Languages are
     * set up unless skipLanguages is true or the response has none.
     */
    internal fun handleConfigurationResponse(
        response: ApiConfiguration,
        skipLanguages: Boolean = false,
        selectDefaultLanguage: Boolean = false
    ) {
        saveConfiguration(response)
        val languagesList = response.languages
        if (languagesList != null && !skipLanguages) {
            setupLanguages(languagesList, response.defaultLanguageId, selectDefaultLanguage)
        }
        configurationLiveData.postValue(Resource.success(apiConfiguration))
    }

    /**
     * Three cases. With one language, it is selected and its translations load with
     * countriesWereInitialized true, and no selection screen appears. With a current language
     * while countries are not yet initialized, that language's translations load and no screen
     * appears. Otherwise the language list is shown, optionally preselecting the language whose id
     * equals defaultLanguageId.
     */
    private fun setupLanguages(
        languagesList: ArrayList<Language>,
        defaultLanguageId: Int,
        selectDefaultLanguage: Boolean
    ) {
        // Both the cache and preferences are written, so getLanguagesOrLoad returns this list now
        // and after a restart.
        languages = languagesList
        AppPreferences.countryLanguagesList = languagesList
        languagesSelected = true
        if (languagesList.size == 1) {
            // A single language needs no language selection screen
            val language = languagesList[0]
            CountriesViewModel.selectLanguage(language)
            getTranslations(language.lanCode, true)
            languageSelectionState.value = Resource.success(false)
        } else if (CountriesViewModel.resolveCurrentLanguage() != null && !CountriesViewModel.initialized) {
            CountriesViewModel.resolveCurrentLanguage()?.let {
                getTranslations(it.lanCode)
            }
            languageSelectionState.value = Resource.success(false)
        } else {
            if (selectDefaultLanguage) {
                // If no id matches, nothing is preselected, but the language list is still shown.
                val defaultLanguage = languagesList.firstOrNull { it.id == defaultLanguageId }
                if (defaultLanguage != null) {
                    CountriesViewModel.selectLanguage(defaultLanguage)
                    // isAppInit false keeps the translations handler from posting onboarding
                    // navigation, so the language-list action below stands.
                    getTranslations(defaultLanguage.lanCode, isAppInit = false)
                }
            }
            languageSelectionState.value = Resource.success(true)
            navigationAction.value = Resource.success(R.id.action_countriesListFragment_to_languagesListFragment)
            // Set synchronously here; handleConfigurationResponse then posts success again after
            // this returns.
            configurationLiveData.value = Resource.success(apiConfiguration)
        }
    }

    /**
     * A null country is ignored. isCountryChange stops the result handler from calling
     * selectCountry.
     */
    fun changeCountry(country: Country?, remoteConfig: RemoteConfigWrapper) {
        if (country == null) {
            return
        }
        ConfigurationRequestGuard.setForceRequest(true)
        loadCountryConfiguration(country, isCountryChange = true, remoteConfig = remoteConfig)
    }

    /**
     * Keys are uppercased and values pass through formatValue, so item "home_title" is stored as
     * "HOME_TITLE". The map is cached per language, installed in StringResolver, and the current
     * language's locale is applied.
     */
    fun storeTranslations(translationItems: ArrayList<TranslationItem>, languageCode: String) {
        val map = HashMap<String, String>()
        for (item in translationItems) {
            map[item.key.uppercase(Locale("en_US"))] = StringResolver.formatValue(item.value)
        }
        TranslationCache.saveTranslations(languageCode, map)
        StringResolver.getInstance().setTranslations(map)
        AppLocaleHelper.applyLocale(CountriesViewModel.resolveCurrentLanguage()?.lanCode, JumiaFoodApplication.getInstance())
    }

    /**
     * The language picked from the country's list: it becomes the selected language and its
     * translations are loaded, whose result leads on from the language list.
     */
    fun selectLanguage(languageCode: String) {
        // An unknown code selects nothing, but translations are still requested for it.
        getLanguagesOrLoad()?.firstOrNull { it.lanCode == languageCode }?.let {
            CountriesViewModel.selectLanguage(it)
        }
        getTranslations(languageCode)
    }

    /**
     * The repository call takes no language code; languageCode only tells the handler which cache
     * entry to store under.
     */
    fun getTranslations(
        languageCode: String,
        countriesWereInitialized: Boolean = false,
        isAppInit: Boolean = true
    ) {
        viewModelScope.launch {
            val flow = repository.getTranslations()
            flow.onEach {
                TranslationsResultHandler(
                    this@ApiConfigurationViewModel,
                    languageCode,
                    isAppInit,
                    countriesWereInitialized
                ).invoke(it)
            }.launchIn(viewModelScope)
        }
    }

}
