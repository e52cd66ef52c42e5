package unnamed

import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.mvvm.data.models.BaseFoodResponse
import kotlinx.coroutines.flow.flow

/**
 * The location flow's repository (address book and reverse geocoding through the API). Its
 * companion holds the session's delivery location (address, area and city in SessionData) and
 * keeps the chosen one in AppPreferences, so it survives a restart; clear() drops the session's.
 */
class AddressHolder(private val apiHelper: ApiHelper) : BaseFoodResponse() {

    suspend fun addressBook() = flow {
        emit(safeApiCall { apiHelper.getAddresses() })
    }

    suspend fun getReverseGeocodingFlow(latitude: Double, longitude: Double) = flow {
        emit(safeApiCall { apiHelper.reverseGeocodeArea(latitude, longitude) })
    }

    /**
     * The delivery location chosen in this session. A new address moves the previous one to
     * lastAddress.
     */
    class SessionData {
        var address: Address? = null
        var lastAddress: Address? = null
        var area: Area? = null
        var city: City? = null
        private var addressSource: Source? = null

        val currentAddress: Address?
            get() = address

        fun currentAddress(): Address? = address

        fun lastAddress(): Address? = lastAddress

        fun setTopArea(area: Area?) {
            this.area = area
        }

        fun setSelectedCity(city: City?) {
            this.city = city
        }

        /** With save set, the address is also stored as the chosen one. */
        fun setAddress(address: Address?, save: Boolean) {
            if (this.address != null && this.address !== address) {
                lastAddress = this.address
            }
            this.address = address
            if (save) {
                AddressHolder.saveAddress(address)
            }
        }

        fun setSource(source: Source) {
            addressSource = source
        }

        fun getSource(): Source? = addressSource

        fun clear() {
            address = null
            lastAddress = null
            area = null
            city = null
            addressSource = null
            currentAddressRemoved = false
        }

        /**
         * How the address was found: from the device location, picked by hand, or a different
         * location asked for from the address sheet.
         */
        enum class Source { GPS, MANUAL, DIFFERENT_LOCATION }

        companion object {
            /** Set when the current address was deleted from the address book. */
            var currentAddressRemoved = false
                private set

            fun setFlag() {
                currentAddressRemoved = true
            }
        }
    }

    companion object {
        @JvmField
        val sessionData = SessionData()
        private var countries: List<Country> = emptyList()

        val session: SessionData
            get() = sessionData

        // The session's address, else the stored one.
        fun getCurrentAddress(): Address? = sessionData.address ?: AppPreferences.getCurrentAddress()

        fun currentAddress(): Address? = getCurrentAddress()

        @get:JvmName("currentAddressValue")
        val currentAddress: Address?
            get() = getCurrentAddress()

        fun getAddress(): Address? = getCurrentAddress()

        @get:JvmName("addressValue")
        val address: Address?
            get() = getCurrentAddress()

        /** The address becomes the session's; it is not stored. */
        fun setCurrentAddress(address: Address?) {
            sessionData.setAddress(address, false)
        }

        /**
         * Stores the address as the chosen one; the previously stored ones move to last and
         * second-to-last.
         */
        fun saveAddress(address: Address?) {
            val current = AppPreferences.getCurrentAddress()
            if (current != null && (address == null || current.id != address.id)) {
                AppPreferences.setSecondToLastAddress(AppPreferences.getLastAddress())
                AppPreferences.setLastAddress(current)
            }
            AppPreferences.setCurrentAddress(address)
        }

        fun saveSelectedAddress(address: Address?) {
            sessionData.setAddress(address, true)
        }

        fun setAddress(address: Address?) {
            saveSelectedAddress(address)
        }

        fun getSavedAddress(): Address? = AppPreferences.getCurrentAddress()

        fun getDefaultAddress(): Address? = AppPreferences.getLastAddress()

        fun clearSavedAddress() {
            AppPreferences.setCurrentAddress(null)
        }

        // The session's area, else the stored one.
        fun getArea(): Area? = sessionData.area ?: AppPreferences.currentArea

        @get:JvmName("areaValue")
        val area: Area?
            get() = getArea()

        fun currentArea(): Area? = getArea()

        fun getCurrentArea(): Area? = getArea()

        fun getSelectedArea(): Area? = getArea()

        fun getSavedArea(): Area? = AppPreferences.currentArea

        fun setCurrentArea(area: Area?) {
            sessionData.area = area
            AppPreferences.currentArea = area
        }

        fun setArea(area: Area?) {
            setCurrentArea(area)
        }

        // The session's city, else the stored one.
        fun getCity(): City? = sessionData.city ?: AppPreferences.currentCity

        @get:JvmName("cityValue")
        val city: City?
            get() = getCity()

        fun currentCity(): City? = getCity()

        fun setCurrentCity(city: City?) {
            sessionData.city = city
            AppPreferences.currentCity = city
        }

        /** An address handed from the map to the address form, which reads the session's address. */
        fun setPendingAddress(address: Address?) {
            sessionData.setAddress(address, false)
        }

        fun getPendingAddress(): Address? = sessionData.address

        /** Whether a delivery location was ever chosen on this device. */
        fun isSelected(): Boolean = AppPreferences.preferences.readFlag("location_selected")

        fun setSelectedFlag(selected: Boolean) {
            AppPreferences.preferences.writeBoolean("location_selected", selected)
        }

        fun setLocationStatus(status: ToastMessageType) {
            AppPreferences.setToastMessageType(status)
        }

        fun saveCountries(countries: List<Country>) {
            this.countries = countries
        }

        fun getCountries(): List<Country> = countries

        /** Drops the session's location; what AppPreferences stores is cleared by its owner. */
        fun clear() {
            sessionData.clear()
        }
    }
}
