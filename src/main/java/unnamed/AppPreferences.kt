/*
 * Keeps the app's persisted settings and session state in one singleton over Android
 * SharedPreferences, reached either through the preferences field set by init or through
 * JumiaFoodApplication.appPreferences(). Most simple values are written as Gson JSON strings and
 * parsed back with a matching TypeToken. Account, OAuth, configuration and order-rating data
 * instead go through the encrypted helpers with the cacheStore Encrypter. Country-scoped keys are
 * built from selectedCountryCode, so that code must be set before those keys are used. The
 * userData and countryData fields are in-memory caches: init loads both, getUserData and
 * loadCountryData refill them, and logout, clearUserSession and clear empty them.
 */
package unnamed

import android.content.SharedPreferences
import android.net.Uri
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.CheckoutResponse
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.data.models.CountryLocalData
import com.global.foodpanda.android.data.models.Language
import com.global.foodpanda.android.data.models.OAuthData
import com.global.foodpanda.android.data.models.account.UserData
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.global.foodpanda.android.data.models.checkout.LocalShoppingCartProduct
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration
import com.global.foodpanda.android.data.models.events.LocalEvent
import com.global.foodpanda.android.mvvm.common.utils.CrashlyticsUtils
import com.global.foodpanda.android.mvvm.data.models.AddressFormItem
import com.global.foodpanda.android.mvvm.data.models.CurrentFilter
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CheckoutViewModel
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.urbanairship.UAirship
import java.util.TreeMap

object AppPreferences {
    /**
     * Assigned only by init. Accessors that use this field directly, such as vendor, token,
     * lastOrder and selectedCountryCode, depend on init having run. The others go through
     * JumiaFoodApplication.appPreferences().
     */
    @JvmField
    var preferences: SharedPreferences? = null
    /**
     * Encrypter passed to every encrypted read and write in this object; like preferences, it is
     * set only in init.
     */
    @JvmField
    var cacheStore: Encrypter? = null
    /**
     * In-memory copy of the customer record. getUserData returns it while it holds inner data,
     * saveUserData replaces it, and clearUserData, clearUserSession and clear set it to null.
     */
    @JvmField
    var userData: UserData? = null
    /**
     * Current country configuration held in memory. It reaches storage only through
     * saveCountryData, which setCountryLocalData calls before data for a different country
     * replaces it.
     */
    @JvmField
    var countryData: CountryLocalData? = null
    /**
     * One Gson instance, also returned by getGson, serves every conversion here. Gson instances
     * are thread-safe, so sharing it needs no locking.
     */
    @JvmField
    val gson = Gson()

    fun setLastPlacedOrder(lastPlacedOrder: LastOrder?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "last_placed_order"
        if (prefs != null) {
            // apply updates the in-memory preference map at once and writes to disk in the
            // background, so a getter called right after sees the new value. A null order is
            // stored as the JSON text null.
            prefs.edit().putString(key, getGson().toJson(lastPlacedOrder)).apply()
        }
    }

    /**
     * Stored under a fixed key, unlike lastOrder, which is scoped to the selected country. A
     * stored JSON null parses back to null.
     */
    fun getLastPlacedOrder(): LastOrder? {
        val json = JumiaFoodApplication.appPreferences().readJson("last_placed_order", "")
        val type = object : TypeToken<LastOrder>() {}.type
        return getGson().fromJson<LastOrder>(json, type)
    }

    /**
     * Booleans are stored here as JSON strings with putString, so this key must be read back as a
     * string and parsed, as isLastPaidWithJpay does. SharedPreferences.getBoolean on a String
     * entry throws ClassCastException.
     */
    fun setLastPaidWithJpay(lastPaidWithJpay: Boolean) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "last_paid_with_jpay"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(lastPaidWithJpay)).apply()
        }
    }

    fun isLastPaidWithJpay(): Boolean {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull("last_paid_with_jpay")
        val type = object : TypeToken<Boolean>() {}.type
        // If the key was never written, the literal false is parsed, so the default is false;
        // logout also writes false explicitly.
        return getGson().fromJson<Boolean>(json ?: false.toString(), type)
    }

    fun setCurrentJPayId(jPayID: Int) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "current_jPay_id"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(jPayID)).apply()
        }
    }

    fun getCurrentJPayId(): Int {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull("current_jPay_id")
        val type = object : TypeToken<Int>() {}.type
        // If the key is unset, 0 is parsed instead. Example: after setCurrentJPayId(42) the stored
        // text is 42 and this returns 42; logout writes 0.
        return getGson().fromJson<Int>(json ?: 0.toString(), type).toInt()
    }

    /**
     * last_address, second_to_last_address and current_address are three independent entries; no
     * setter here moves a value from one to another. clearCachedPreferences removes all three.
     */
    fun setLastAddress(lastAddress: Address?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "last_address"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(lastAddress)).apply()
        }
    }

    fun getLastAddress(): Address? {
        val json = JumiaFoodApplication.appPreferences().readJson("last_address", "")
        val type = object : TypeToken<Address>() {}.type
        return getGson().fromJson<Address>(json, type)
    }

    fun setSecondToLastAddress(secondToLastAddress: Address?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "second_to_last_address"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(secondToLastAddress)).apply()
        }
    }

    fun getSecondToLastAddress(): Address? {
        val json = JumiaFoodApplication.appPreferences().readJson("second_to_last_address", "")
        val type = object : TypeToken<Address>() {}.type
        return getGson().fromJson<Address>(json, type)
    }

    fun setCurrentAddress(currentAddress: Address?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "current_address"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(currentAddress)).apply()
        }
    }

    fun getCurrentAddress(): Address? {
        val json = JumiaFoodApplication.appPreferences().readJson("current_address", "")
        val type = object : TypeToken<Address>() {}.type
        return getGson().fromJson<Address>(json, type)
    }

    /**
     * An unset key defaults to true, but a stored null is different.
     * setIsCurrentAddressNearGps(null) writes the text null, which Gson parses back to null, so
     * the result can be true, false or null.
     */
    fun isCurrentAddressNearGps(): Boolean? {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull("is_current_address_near_gps_")
        val type = object : TypeToken<Boolean>() {}.type
        return getGson().fromJson<Boolean?>(
            json ?: true.toString(),
            type
        )
    }

    fun setIsCurrentAddressNearGps(isCurrentAddressNearGps: Boolean?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "is_current_address_near_gps_"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(isCurrentAddressNearGps)).apply()
        }
    }

    fun setCurrentAddressToComplete(currentAddressToComplete: Address?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "current_address_to_complete"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(currentAddressToComplete)).apply()
        }
    }

    fun getCurrentAddressToComplete(): Address? {
        val json = JumiaFoodApplication.appPreferences().readJson(
            "current_address_to_complete", ""
        )
        val type = object : TypeToken<Address?>() {}.type
        return getGson().fromJson<Address>(json, type)
    }

    fun setAddressSelectedLabel(addressSelectedLabel: Int) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "address_selected_label"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(addressSelectedLabel)).apply()
        }
    }

    /**
     * Same scheme as getCurrentJPayId: 0 is parsed when the key is unset.
     */
    fun getAddressSelectedLabel(): Int {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull("address_selected_label")
        val type = object : TypeToken<Int>() {}.type
        return getGson().fromJson<Int>(json ?: 0.toString(), type).toInt()
    }

    /**
     * Returns true until setFirstAccess(false) has stored the text false, because an unset key
     * parses the literal true.
     */
    fun isFirstAccess(): Boolean {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull("firstAccess")
        val type = object : TypeToken<Boolean>() {}.type
        return getGson().fromJson<Boolean>(json ?: true.toString(), type)
    }

    fun setFirstAccess(firstAccess: Boolean) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "firstAccess"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(firstAccess)).apply()
        }
    }

    fun setFirstPrimeSubscription(firstPrimeSubscription: Boolean) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "firstPrimeSubscription"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(firstPrimeSubscription)).apply()
        }
    }

    /**
     * Like isFirstAccess, this defaults to true until a false value has been stored.
     */
    fun isFirstPrimeSubscription(): Boolean {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull(
            "firstPrimeSubscription"
        )
        val type = object : TypeToken<Boolean>() {}.type
        return getGson().fromJson<Boolean>(json ?: true.toString(), type)
    }

    /**
     * The whole list is serialized as one JSON array under a single key, so each call replaces the
     * previous list rather than adding to it.
     */
    fun setAddressFormFieldList(addressFormFieldList: ArrayList<AddressFormItem.AddressFormField>) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "address_form_field_list"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(addressFormFieldList)).apply()
        }
    }

    fun getAddressFormFieldList(): ArrayList<AddressFormItem.AddressFormField> {
        val json = JumiaFoodApplication.appPreferences().readJson(
            "address_form_field_list", ""
        )
        // The TypeToken keeps the element type, so Gson builds AddressFormField objects instead of
        // generic maps.
        val type = object : TypeToken<ArrayList<AddressFormItem.AddressFormField>>() {}.type
        return getGson().fromJson<ArrayList<AddressFormItem.AddressFormField>>(json, type)
    }

    fun setAddressFormAdditionalInfo(addressFormAdditionalInfo: ArrayList<AddressFormItem.AddressFormAdditionalInfo>) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "address_form_additional_info"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(addressFormAdditionalInfo)).apply()
        }
    }

    fun getAddressFormAdditionalInfo(): ArrayList<AddressFormItem.AddressFormAdditionalInfo> {
        val json = JumiaFoodApplication.appPreferences().readJson(
            "address_form_additional_info", ""
        )
        val type = object : TypeToken<ArrayList<AddressFormItem.AddressFormAdditionalInfo>>() {}.type
        return getGson().fromJson<ArrayList<AddressFormItem.AddressFormAdditionalInfo>>(json, type)
    }

    /**
     * Strings also go through Gson, so the stored text carries JSON quotes. For example, setting
     * "home" stores the quoted text "home", and getStringPreference returns that text with its
     * quotes.
     */
    var deeplinkPath: String?
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("deeplink_path", "")
            val type = object : TypeToken<String>() {}.type
            return getGson().fromJson<String>(json, type)
        }
        set(deeplinkPath) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "deeplink_path"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(deeplinkPath)).apply()
            }
        }
    /**
     * The property name is currentTab, but it is backed by the currentFilter key.
     */
    var currentTab: CurrentFilter?
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("currentFilter", "")
            val type = object : TypeToken<CurrentFilter?>() {}.type
            return getGson().fromJson<CurrentFilter>(json, type)
        }
        set(currentFilter) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "currentFilter"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(currentFilter)).apply()
            }
        }
    /**
     * Unlike currentVendor, this uses the preferences field and the vendor key. The two properties
     * hold separate values, and clearCachedPreferences removes only current_vendor.
     */
    var vendor: Vendor?
        get() {
            val json =
                preferences.readJson("vendor", "")
            val type = object : TypeToken<Vendor>() {}.type
            return getGson().fromJson<Vendor>(json, type)
        }
        set(vendor) {
            val prefs = preferences
            val key = "vendor"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(vendor)).apply()
            }
        }
    /**
     * Each set stores the full list. clearCachedPreferences removes this key together with
     * current_language.
     */
    var countryLanguagesList: ArrayList<Language>
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson(
                "country_languages_list", ""
            )
            val type = object : TypeToken<ArrayList<Language>>() {}.type
            return getGson().fromJson<ArrayList<Language>>(json, type)
        }
        set(countryLanguagesList) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "country_languages_list"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(countryLanguagesList)).apply()
            }
        }
    fun getCurrentLanguage(): Language? {
        val json = JumiaFoodApplication.appPreferences().readJson("current_language", "")
        val type = object : TypeToken<Language?>() {}.type
        return getGson().fromJson<Language>(json, type)
    }

    fun setCurrentLanguage(currentLanguage: Language?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "current_language"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(currentLanguage)).apply()
        }
    }
    var agreementName: String
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson(
                "agreementName", ""
            )
            val type = object : TypeToken<String>() {}.type
            return getGson().fromJson<String>(json, type)
        }
        set(agreementName) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "agreementName"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(agreementName)).apply()
            }
        }
    /**
     * Stored under agreementID. -1 is parsed while the key is missing, so callers see -1 until an
     * id has been set.
     */
    var agreementId: Int
        get() {
            val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull("agreementID")
            val type = object : TypeToken<Int>() {}.type
            return getGson().fromJson<Int>(json ?: (-1).toString(), type).toInt()
        }
        set(agreementId) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "agreementID"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(agreementId)).apply()
            }
        }
    var enableLocation: Boolean
        get() {
            val json: String? =
                JumiaFoodApplication.appPreferences().readStringOrNull("enableLocation")
            val type = object : TypeToken<Boolean>() {}.type
            // Defaults to true when the key has never been written.
            return getGson().fromJson<Boolean>(json ?: true.toString(), type)
        }
        set(enableLocation) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "enableLocation"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(enableLocation)).apply()
            }
        }
    var currentVendor: Vendor?
        get() {
            val json =
                JumiaFoodApplication.appPreferences().readJson("current_vendor", "")
            val type = object : TypeToken<Vendor>() {}.type
            return getGson().fromJson<Vendor>(json, type)
        }
        set(currentVendor) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "current_vendor"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(currentVendor)).apply()
            }
        }
    var currentApiConfiguration: ApiConfiguration
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson(
                "current_api_configuration", ""
            )
            val type = object : TypeToken<ApiConfiguration?>() {}.type
            return getGson().fromJson<ApiConfiguration>(json, type)
        }
        set(apiConfiguration) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "current_api_configuration"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(apiConfiguration)).apply()
            }
        }
    var currentArea: Area?
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("current_area", "")
            val type = object : TypeToken<Area?>() {}.type
            return getGson().fromJson<Area>(json, type)
        }
        set(currentArea) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "current_area"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(currentArea)).apply()
            }
        }
    var currentCity: City?
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("current_city", "")
            val type = object : TypeToken<City?>() {}.type
            return getGson().fromJson<City>(json, type)
        }
        set(currentCity) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "current_city"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(currentCity)).apply()
            }
        }
    var currentCountry: Country?
        get() {
            val json =
                JumiaFoodApplication.appPreferences().readJson("current_country", "")
            val type = object : TypeToken<Country?>() {}.type
            return getGson().fromJson<Country>(json, type)
        }
        set(currentCountry) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "current_country"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(currentCountry)).apply()
            }
        }
    var savedCartProduct: LocalShoppingCartProduct?
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("saved_localshoproduct", "")
            val type = object : TypeToken<LocalShoppingCartProduct>() {}.type
            return getGson().fromJson<LocalShoppingCartProduct>(json, type)
        }
        set(savedCartProduct) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "saved_localshoproduct"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(savedCartProduct)).apply()
            }
        }
    var tmxSessionId: String?
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("tmxSessionId", "")
            val type = object : TypeToken<String>() {}.type
            return getGson().fromJson<String>(json, type)
        }
        set(tmxSessionId) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "tmxSessionId"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(tmxSessionId)).apply()
            }
        }
    /**
     * Stored as a raw string through writeString, not as JSON, so no quotes are added. Every key
     * builder below formats this value, and a null code appears as the text null in those keys,
     * for example customer_auth_null.
     */
    var selectedCountryCode: String?
        get() {
            return preferences.readStringOrNull("selected_country_code")
        }
        set(selectedCountryCode) {
            preferences.writeString("selected_country_code", selectedCountryCode)
        }

    /**
     * Saves the outgoing configuration before replacing it. With country A loaded, passing data
     * for country B or passing null first calls saveCountryData for A. Passing data for the same
     * country, or calling with no country loaded, only swaps the in-memory value. Countries are
     * compared with !=, so the country type's equals decides what counts as different.
     */
    fun setCountryLocalData(countryLocalData: CountryLocalData?) {
        if (countryData?.country != null) {
            if (countryLocalData != null) {
                if (countryData?.country != countryLocalData.country) {
                    saveCountryData()
                }
            } else {
                saveCountryData()
            }
        }
        countryData = countryLocalData
    }

    fun getCountryData(): CountryLocalData? {
        return countryData
    }
    /**
     * Raw string like selectedCountryCode; domainSuffix takes its host from this value.
     */
    var selectedCountryUrl: String
        get() {
            return preferences.readString("selected_country_url")
        }
        set(selectedCountryUrl) {
            preferences.writeString(
                "selected_country_url",
                selectedCountryUrl
            )
        }
    var deviceId: String
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("deviceID", "")
            val type = object : TypeToken<String>() {}.type
            // A missing entry or a JSON null yields an empty string, which keeps the non-null
            // String type.
            return getGson().fromJson<String?>(json, type) ?: ""
        }
        set(deviceId) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "deviceID"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(deviceId)).apply()
            }
        }
    var events: ArrayList<LocalEvent>
        get() {
            val json = JumiaFoodApplication.appPreferences().readJson("events", "")
            val type = object : TypeToken<ArrayList<LocalEvent>>() {}.type
            // Missing data yields a new empty list. The setter stores the whole list, so appending
            // one event means get, add, then set.
            return getGson().fromJson<ArrayList<LocalEvent>?>(json, type) ?: ArrayList()
        }
        set(events) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "events"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(events)).apply()
            }
        }

    fun setShowLastOrderButton(showLastOrderButton: Boolean) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "show_last_order_button"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(showLastOrderButton)).apply()
        }
    }

    fun setSource(source: String) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "source"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(source)).apply()
        }
    }

    fun setToastMessageType(toastMessageType: ToastMessageType?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "toast_message_type"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(toastMessageType)).apply()
        }
    }

    /**
     * A plain int entry read with readInt and written by setAmountSessions with writeInt, unlike
     * the Gson-string entries above.
     */
    fun getAmountSessions(): Int {
        return preferences.readInt("amount_sessions", 0)
    }

    fun getAppReviewPromptVersion(): String {
        return JumiaFoodApplication.appPreferences().readString("app_review_promp_version")
    }

    /**
     * A plain int entry that reads 0 until it is written.
     */
    var darkstoresCurrentSort: Int
        get() = preferences.readInt("darkstores_current_sort", 0)
        set(value) {
            preferences.writeInt("darkstores_current_sort", value)
        }

    fun getDarkstoresEventAlert(): Boolean? {
        val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull(
            "darksotres_event_alert"
        )
        val type = object : TypeToken<Boolean?>() {}.type
        // The key is spelled darksotres_event_alert. It defaults to true when unset, while an
        // explicit null written by setDarkstoresEventAlert parses back to null.
        return getGson().fromJson<Boolean?>(json ?: true.toString(), type)
    }

    var darkstoresRefreshProducts: Boolean?
        get() {
            val json: String? = JumiaFoodApplication.appPreferences().readStringOrNull(
                "darksotres_refresh_products"
            )
            val type = object : TypeToken<Boolean?>() {}.type
            // Uses the same key spelling; defaults to false when unset.
            return getGson().fromJson<Boolean?>(json ?: false.toString(), type)
        }
        set(darkstoresRefreshProducts) {
            val prefs = JumiaFoodApplication.appPreferences()
            val key = "darksotres_refresh_products"
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(darkstoresRefreshProducts)).apply()
            }
        }
    /**
     * defaultDomainUrl, currentDomainUrl and remoteDomainUrl are three separate raw-string
     * entries, so setting one leaves the other two unchanged.
     */
    var defaultDomainUrl: String
        get() {
            return JumiaFoodApplication.appPreferences().readString("default_domain_url")
        }
        set(defaultDomainUrl) {
            JumiaFoodApplication.appPreferences().writeString(
                "default_domain_url",
                defaultDomainUrl
            )
        }

    fun getFeedbackSessionCount(): Int {
        return preferences.readInt("feedback_session_count", 0)
    }

    var currentDomainUrl: String
        get() {
            return JumiaFoodApplication.appPreferences().readString("current_domain_url")
        }
        set(currentDomainUrl) {
            JumiaFoodApplication.appPreferences().writeString(
                "current_domain_url",
                currentDomainUrl
            )
        }

    fun getToken(): String {
        return preferences.readString("token")
    }

    val uniqueDeviceId: String
        get() = preferences.readString("unique_device_id")
    val endSession: String?
        get() = JumiaFoodApplication.appPreferences().readString("end_session")
    /**
     * Reads 0 until setSessionTimestamp has written a value.
     */
    val sessionTimestamp: Long
        get() = preferences.readLong("session_timestamp", 0L)

    fun getOrderStatusClosed(): Int {
        return preferences.readInt("order_status_closed", 0)
    }

    /**
     * Read with readFlag and written with writeBoolean by setAgeVerification. isNewCardScreen and
     * isShowOrderPopup use the same pairing.
     */
    val isAgeVerified: Boolean
        get() = preferences.readFlag("age_verification")
    val isCustomerFirstOrder: Boolean
        get() = preferences.readBoolean("customer_first_order", true)

    /**
     * Decrypts the entry under customerAuthKey, so the result depends on selectedCountryCode. Any
     * RuntimeException from Gson, including JsonSyntaxException, is sent to CrashlyticsUtils with
     * the raw text. In that case the method returns null, as it does when nothing is stored.
     */
    fun getOAuthData(): OAuthData? {
        var oAuthData: OAuthData? = null
        val json = preferences.getEncrypted(cacheStore, customerAuthKey())
        if (json != null) {
            try {
                oAuthData = gson.fromJson(json, OAuthData::class.java)
            } catch (e: RuntimeException) {
                CrashlyticsUtils.logCrash(
                    "AFRFOOD-7830 - Android :: Crashlytics Review 6.7.0_IllegalStateException",
                    e,
                    json
                )
            }
        }
        return oAuthData
    }

    val isAccountSet: Boolean
        get() {
            // This getter has side effects. If the OAuth record is missing or not logged in while
            // the cached userData still holds inner data, it calls logout before returning false.
            // Only the userData field is checked, not getUserData, so nothing is loaded from
            // storage here.
            val oAuthData = getOAuthData()
            if (oAuthData != null && oAuthData.isLoggedIn) {
                return true
            } else if (userData != null && userData?.getUserData() != null) {
                logout()
            }
            return false
        }
    val isNewCardScreen: Boolean
        get() = preferences.readFlag("new_card_screen")
    val isOnBoardingLogin: Boolean
        get() = preferences.readBoolean("is_on_boarding_login", false)

    fun isLateOrderReported(orderCode: String): Boolean {
        return preferences.readBoolean(orderCode + "-late", false)
    }

    /**
     * Keyed by checkoutKey, so each country keeps its own checkout response.
     */
    fun setCheckoutResponse(checkoutResponse: CheckoutResponse?) {
        val prefs = preferences
        val key = checkoutKey()
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(checkoutResponse)).apply()
        }
    }

    /**
     * Writes the response, then the current time in milliseconds under checkoutTimeKey; both
     * entries are scoped to the same country.
     */
    fun saveCheckout(response: CheckoutResponse?) {
        setCheckoutResponse(response)
        setCheckoutTimestamp(System.currentTimeMillis())
    }

    /**
     * Scoped to the country through lastOrderKey. For example, code ng gives last_order_ng, which
     * is separate from the fixed last_placed_order entry.
     */
    var lastOrder: LastOrder?
        get() {
            val json =
                preferences.readJson(lastOrderKey(), "")
            val type = object : TypeToken<LastOrder>() {}.type
            return getGson().fromJson<LastOrder>(json, type)
        }
        set(lastOrder) {
            val prefs = preferences
            val key = lastOrderKey()
            if (prefs != null) {
                prefs.edit().putString(key, getGson().toJson(lastOrder)).apply()
            }
        }

    /**
     * Looks in this order: the cached record if it has inner data, then the encrypted wallet entry
     * for the selected country, then the legacy customer-data entry through loadUserData when the
     * wallet entry is empty or fails to parse. If nothing yields a record, an empty UserData is
     * cached and returned. Callers therefore get an object whose getUserData() may still be null.
     * With no country selected, storage is skipped entirely.
     */
    fun getUserData(): UserData? {
        val cached = userData
        if (cached != null && cached.getUserData() != null) {
            return userData
        }
        if (selectedCountryCode != null) {
            val json = preferences.getEncrypted(cacheStore, customerWalletKey())
            // Falls back to the legacy customer data entry when the stored JSON is missing or unreadable.
            if (json == null || json.isEmpty()) {
                userData = loadUserData()
            } else {
                try {
                    userData = gson.fromJson(json, UserData::class.java)
                } catch (e: JsonSyntaxException) {
                    userData = loadUserData()
                }
            }
        }
        if (userData == null) {
            userData = UserData()
        }
        return userData
    }

    /**
     * Reads the legacy format: an encrypted JSON object of string keys to string values, parsed
     * into a sorted TreeMap and wrapped in UserData. Parse errors are not caught here and go to
     * the caller.
     */
    fun readUserData(): UserData? {
        val json = preferences.getEncrypted(cacheStore, customerDataKey())
        if (json != null) {
            val map: TreeMap<String, String> =
                gson.fromJson(json, object : TypeToken<TreeMap<String, String>>() {}.type)
            return UserData(map)
        }
        return null
    }

    /**
     * Returns the cached configuration when its country code matches selectedCountryCode ignoring
     * case, for example NG against ng. Otherwise it drops the cached user and decrypts the entry
     * under configurationKey. It falls back to an empty CountryLocalData when that entry is
     * missing or malformed.
     */
    fun loadCountryData(): CountryLocalData? {
        val time = System.currentTimeMillis()
        if (countryData?.country?.code != null && selectedCountryCode.equals(
                countryData?.country?.code, ignoreCase = true
            )
        ) {
            return countryData
        }
        clearUserData()
        var loadedCountryData: CountryLocalData? = null
        val json = preferences.getEncrypted(cacheStore, configurationKey())
        if (json != null) {
            try {
                loadedCountryData = gson.fromJson(json, CountryLocalData::class.java)
            } catch (e: JsonSyntaxException) {
                e.printStackTrace()
            }
        }
        if (loadedCountryData == null) {
            loadedCountryData = CountryLocalData()
        }
        // Rewrites the OAuth record under the current country's key, then refills the user cache,
        // so both follow the selected country.
        setOAuthData(getOAuthData())
        getUserData()
        // Must run before the assignment below. While the previous country is still in
        // countryData, this saves it under that country's own configuration key; after that, the
        // new data is installed.
        setCountryLocalData(null)
        countryData = loadedCountryData
        // Logs how many milliseconds the load took.
        ErrorLogger.log("load time " + (System.currentTimeMillis() - time))
        return loadedCountryData
    }

    /**
     * Returns a new empty object on each call when nothing is loaded; changes made to that object
     * are not kept in countryData.
     */
    fun getCountryDataOrEmpty(): CountryLocalData {
        return if (countryData != null) countryData!! else CountryLocalData()
    }

    /**
     * Uses the code inside countryData, not selectedCountryCode, so the data is saved under its
     * own country's key even after the selection has changed. Nothing is written when no country
     * is set.
     */
    fun saveCountryData() {
        val time = System.currentTimeMillis()
        if (countryData?.country != null) {
            val json = gson.toJson(countryData)
            preferences.writeEncrypted(
                cacheStore,
                String.format("configuration_%s", countryData?.country?.code), json
            )
        }
        ErrorLogger.log("save time " + (System.currentTimeMillis() - time))
    }

    /**
     * Writes only when both a country and a record exist. A null record is ignored rather than
     * erasing the stored entry.
     */
    fun setOAuthData(oAuthData: OAuthData?) {
        if (selectedCountryCode != null && oAuthData != null) {
            val json = gson.toJson(oAuthData)
            preferences.writeEncrypted(cacheStore, customerAuthKey(), json)
        }
    }

    /**
     * The id itself is the storage key, and the status is stored encrypted as its value.
     * getOrderRating reads it back with a default supplied by the caller.
     */
    fun saveOrderRatingStatus(id: String, status: String) {
        preferences.writeEncrypted(cacheStore, id, status)
    }

    fun isVendorReviewable(): Boolean {
        return preferences.readBoolean("is_vendor_reviewable", true)
    }

    fun setVendorReviewable(isVendorReviewable: Boolean) {
        preferences.writeBoolean("is_vendor_reviewable", isVendorReviewable)
    }

    fun isRiderReviewable(): Boolean {
        return preferences.readBoolean("is_rider_reviewable", true)
    }

    fun setRiderReviewable(isRiderReviewable: Boolean) {
        preferences.writeBoolean(
            "is_rider_reviewable",
            isRiderReviewable
        )
    }

    fun setAgeVerification(isAgeVerified: Boolean) {
        preferences.writeBoolean(
            "age_verification",
            isAgeVerified
        )
    }

    fun setFeedbackSessionCount(feedbackSessionCount: Int) {
        preferences.writeInt(
            "feedback_session_count",
            feedbackSessionCount
        )
    }

    fun setToken(token: String) {
        preferences.writeString("token", token)
    }

    /**
     * Paired with sessionTimestamp, which reads 0 until this has run.
     */
    fun setSessionTimestamp(sessionTimestamp: Long) {
        preferences.writeLong(
            "session_timestamp",
            sessionTimestamp
        )
    }

    fun setOrderStatusClosed(orderStatusClosed: Int) {
        preferences.writeInt(
            "order_status_closed",
            orderStatusClosed
        )
    }

    /**
     * Counts a closed order at most once per popup cycle. With the count at 2 and the flag false,
     * the count becomes 3 and the flag true. Further calls do nothing until isShowOrderPopup is
     * set back to false.
     */
    fun increaseClosedOrders() {
        if (!isShowOrderPopup) {
            setOrderStatusClosed(getOrderStatusClosed() + 1)
            isShowOrderPopup = true
        }
    }

    fun setCheckoutTimestamp(checkoutTimestamp: Long) {
        preferences.writeLong(checkoutTimeKey(), checkoutTimestamp)
    }

    fun setCustomerFirstOrder(isCustomerFirstOrder: Boolean) {
        preferences.writeBoolean(
            "customer_first_order",
            isCustomerFirstOrder
        )
    }

    fun setAmountTransactions(amount: Int) {
        preferences.writeInt("amount_transactions", amount)
    }

    fun getAmountTransactions(): Int {
        return preferences.readInt("amount_transactions", 0)
    }

    fun setAmountSessions(amount: Int) {
        preferences.writeInt("amount_sessions", amount)
    }

    fun setAppReviewPromptVersion(version: String) {
        JumiaFoodApplication.appPreferences().writeString(
            "app_review_promp_version",
            version
        )
    }

    fun setDarkstoresEventAlert(darkstoresEventAlert: Boolean?) {
        val prefs = JumiaFoodApplication.appPreferences()
        val key = "darksotres_event_alert"
        if (prefs != null) {
            prefs.edit().putString(key, getGson().toJson(darkstoresEventAlert)).apply()
        }
    }

    fun setEndSession(endSession: String?) {
        JumiaFoodApplication.appPreferences().writeString(
            "end_session",
            endSession
        )
    }

    fun setUniqueDeviceId(uniqueDeviceId: String) {
        preferences.writeString("unique_device_id", uniqueDeviceId)
    }

    var remoteDomainUrl: String
        get() {
            return JumiaFoodApplication.appPreferences().readString("remote_domain_url")
        }
        set(remoteDomainUrl) {
            JumiaFoodApplication.appPreferences().writeString(
                "remote_domain_url",
                remoteDomainUrl
            )
        }

    /**
     * Raw lookup by any key. Values written by the Gson setters come back as JSON text, such as
     * quoted strings or true and false.
     */
    fun getStringPreference(preference: String): String? {
        return JumiaFoodApplication.appPreferences().readStringOrNull(preference)
    }

    var isShowOrderPopup: Boolean
        get() {
            return preferences.readFlag("show_order_popup")
        }
        set(showOrderPopup) {
            preferences.writeBoolean(
                "show_order_popup",
                showOrderPopup
            )
        }

    /**
     * Decrypts the entry stored by saveOrderRatingStatus for this code, or yields the given
     * default.
     */
    fun getOrderRating(orderCode: String, default: String): String? {
        return preferences.getEncryptedString(cacheStore, orderCode, default)
    }

    fun setNewCardScreen(newCardScreen: Boolean) {
        preferences.writeBoolean("new_card_screen", newCardScreen)
    }

    fun setOnBoardingLogin(onBoardingLogin: Boolean) {
        preferences.writeBoolean("is_on_boarding_login", onBoardingLogin)
    }

    /**
     * The key is the order code followed by -late; for example, order AB12 uses AB12-late. It is
     * not scoped to a country.
     */
    fun setOrderLate(orderCode: String, isOrderLate: Boolean) {
        preferences.writeBoolean(orderCode + "-late", isOrderLate)
    }

    /**
     * Scoped to the country through ordersNotSeenKey; logout resets the value to 0 for the current
     * country only.
     */
    fun setOrdersNotSeenCount(ordersCount: Int) {
        preferences.writeInt(ordersNotSeenKey(), ordersCount)
    }

    fun getOrdersNotSeenCount(): Int {
        return preferences.readInt(ordersNotSeenKey(), 0)
    }

    fun isShouldDownloadImages(): Boolean {
        return preferences.readBoolean("should_download_images", true)
    }

    fun setShouldDownloadImages(shouldDownloadImages: Boolean) {
        preferences.writeBoolean(
            "should_download_images",
            shouldDownloadImages
        )
    }

    /**
     * Defaults to true until a value has been written.
     */
    fun isShouldRequestLocationPermission(): Boolean {
        return preferences.readBoolean("should_request_location_permission", true)
    }

    fun setShouldRequestLocationPermission(requestLocation: Boolean) {
        preferences.writeBoolean(
            "should_request_location_permission",
            requestLocation
        )
    }

    fun setSkipNextEndSession(skipNextEndSession: Boolean) {
        JumiaFoodApplication.appPreferences().writeBoolean(
            "skip_next_end_session",
            skipNextEndSession
        )
    }

    fun isSkipNextEndSession(): Boolean {
        return JumiaFoodApplication.appPreferences().getBoolean("skip_next_end_session", false)
    }

    fun setSaveAddressForm(saveAddressForm: Boolean) {
        JumiaFoodApplication.appPreferences().writeBoolean(
            "save_address_form",
            saveAddressForm
        )
    }

    fun isSaveAddressForm(): Boolean {
        return JumiaFoodApplication.appPreferences().readBoolean("save_address_form", true)
    }

    /**
     * Removes all eight keys in one editor and one apply. Keys not listed here, such as
     * current_country, vendor and current_address_to_complete, are kept.
     */
    fun clearCachedPreferences() {
        val cache = JumiaFoodApplication.appPreferences()
        cache.edit().remove("current_area").remove("current_city").remove("country_languages_list")
            .remove("current_language").remove("current_vendor").remove("last_address")
            .remove("second_to_last_address").remove("current_address").apply()
    }

    fun setValidateAddress(valid: Boolean) {
        JumiaFoodApplication.appPreferences().writeBoolean(
            "validateAddress",
            valid
        )
    }

    /**
     * The code is set first. Every country-scoped key and the cache check in loadCountryData
     * depend on it, while the URL feeds domainSuffix.
     */
    fun setSelectedCountry(code: String, url: String) {
        selectedCountryCode = code
        selectedCountryUrl = url
    }

    val domainSuffix: String
        get() {
            // Splits the host of selectedCountryUrl on jumia and rebuilds it from the second
            // piece. Host food.jumia.com.ng splits into food. and .com.ng, so the result is
            // .jumia.com.ng. A host without that word, or a URL with no host, gives an empty
            // string. When the word occurs more than once, only the second piece is used.
            val domainUrl = Uri.parse(selectedCountryUrl)
            val strings = domainUrl?.host?.split("jumia")?.toTypedArray()
            return if (strings != null && strings.size > 1) {
                ".jumia" + strings[1]
            } else ""
        }

    fun isValidateAddress(): Boolean {
        return JumiaFoodApplication.appPreferences().readBoolean("validateAddress", false)
    }

    /**
     * This method sets the application initial values.
     *
     * @param preferences storage (key\value) of initial variables.
     * @param cacheStore  encryption handler.
     */
    fun init(preferences: SharedPreferences?, cacheStore: Encrypter?) {
        // Both handles are stored before any loading, because loadCountryData and getUserData read
        // through them.
        this.preferences = preferences
        this.cacheStore = cacheStore
        // loadCountryData already assigns countryData, so this assignment stores the same value
        // again.
        countryData = loadCountryData()
        getUserData()
    }

    fun getGson(): Gson {
        return gson
    }

    /**
     * This method will be clear just the user data from local storage and cache\preferences storage.
     */
    fun clearUserSession() {
        // Clears the cache and the wallet balance first. The stored data and wallet entries are
        // erased only when a country is selected, and the OAuth entry is left in place.
        userData = null
        CheckoutViewModel.setWalletBalance(-1.0)
        if (selectedCountryCode != null) {
            preferences.writeEncrypted(cacheStore, customerDataKey(), null)
            preferences.writeEncrypted(cacheStore, customerWalletKey(), null)
        }
    }

    /**
     * Resets only the in-memory caches and the address-to-complete entry. Persisted configuration,
     * user and auth data stay, so the next getUserData or loadCountryData reloads them.
     */
    fun clear() {
        setCurrentAddressToComplete(null)
        countryData = null
        userData = null
    }

    fun logout() {
        // getUserData may return an empty record here; in that case the vendor cache is not
        // cleared.
        val mUserData = getUserData()
        if (mUserData != null && mUserData.getUserData() != null) {
            val customerID = mUserData.getUserData()
                ?.get("id")
            VendorCache.clearForCustomer(customerID)
        }
        // setOAuthData writes nothing for null, so the stored auth entry is dropped by
        // removeCustomerAuth on the next line.
        setOAuthData(null)
        removeCustomerAuth()
        clearUserSession()

        // Resets the Airship contact that saveUserData identified, and after that resets the JPay
        // and unseen-order values.
        UAirship.shared().contact.reset()
        setLastPaidWithJpay(false)
        setCurrentJPayId(0)
        setOrdersNotSeenCount(0)
    }

    /**
     * Removes the entry named by customerAuthKey through the preferences field; apply writes the
     * removal in the background.
     */
    fun removeCustomerAuth() {
        val prefs = preferences
        if (prefs != null) {
            val editor: SharedPreferences.Editor? = prefs.edit()
            if (editor != null) {
                editor.remove(customerAuthKey())?.apply()
            }
        }
    }

    /**
     * Migrates legacy data. When the old customer-data entry parses, that entry is erased and the
     * record is rewritten to the wallet key through saveUserData, so later getUserData calls find
     * the wallet entry. Returns null when no legacy entry exists.
     */
    fun loadUserData(): UserData? {
        val userData = readUserData()
        if (userData != null) {
            preferences.writeEncrypted(cacheStore, customerDataKey(), null)
            saveUserData(userData)
        }
        return userData
    }

    fun clearUserData() {
        userData = null
    }

    fun saveUserData(userData: UserData?) {
        // Identifies the Airship contact by casId, or by customerId when casId is null or empty;
        // this happens even without a selected country. Storing the record and updating the cache
        // need both a country and a record.
        val contact = UAirship.shared().contact
        if (userData != null) {
            val casId = userData.casId
            if (casId == null || casId.isEmpty()) contact.identify(userData.customerId.toString()) else contact.identify(
                casId
            )
        }
        if (selectedCountryCode != null && userData != null) {
            val json = gson.toJson(userData)
            preferences.writeEncrypted(cacheStore, customerWalletKey(), json)
            this.userData = userData
        }
    }

    /**
     * Each key builder formats selectedCountryCode into its pattern; for example, code ng gives
     * customer_auth_ng. Values stored under one country's keys are not found after switching to
     * another country.
     */
    fun customerAuthKey(): String {
        return String.format("customer_auth_%s", selectedCountryCode)
    }

    fun customerDataKey(): String {
        return String.format("customer_data_%s", selectedCountryCode)
    }

    fun customerWalletKey(): String {
        return String.format("customer_data_wallet_%s", selectedCountryCode)
    }

    /**
     * Follows the same pattern that saveCountryData writes, so loading for the selected country
     * finds the data saved for that country.
     */
    fun configurationKey(): String {
        return String.format("configuration_%s", selectedCountryCode)
    }

    fun checkoutKey(): String {
        return String.format("order_checkout_%s", selectedCountryCode)
    }

    fun lastOrderKey(): String {
        return String.format("last_order_%s", selectedCountryCode)
    }

    fun checkoutTimeKey(): String {
        return String.format("order_checkout_time_%s", selectedCountryCode)
    }

    fun ordersNotSeenKey(): String {
        return String.format("ordersNotSeen_%s", selectedCountryCode)
    }

    /**
     * The basket line as it was when the product dialog opened, so closing the dialog can undo the
     * changes made in it.
     */
    fun setLocalShoppingCartProduct(cartProduct: LocalShoppingCartProduct?) {
        val prefs = JumiaFoodApplication.appPreferences()
        if (prefs != null) {
            prefs.edit().putString("local_shopping_cart_product", getGson().toJson(cartProduct)).apply()
        }
    }

    /**
     * Reads the key written by setLocalShoppingCartProduct, which is distinct from the
     * saved_localshoproduct entry behind savedCartProduct.
     */
    fun getCartProduct(): LocalShoppingCartProduct? {
        val json = JumiaFoodApplication.appPreferences().readJson("local_shopping_cart_product", "")
        val type = object : TypeToken<LocalShoppingCartProduct>() {}.type
        return getGson().fromJson<LocalShoppingCartProduct>(json, type)
    }
}
