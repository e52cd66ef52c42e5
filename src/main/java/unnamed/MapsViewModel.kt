/*
 * Each lookup first publishes loading and then success or error to LiveData that the screen
 * observes. Lookups go through getLocationAsync on viewModelScope. reverseGeocodeLocation fills
 * both the address and the country from one lookup, while reverseGeocode fills only the address.
 */
package unnamed

import android.location.Address
import android.location.Geocoder
import android.location.Location
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

/**
 * Looks up, for the map screen, the address at the map's centre and the country of the device's
 * location.
 */
class MapsViewModel : ViewModel() {
    private val geocodedAddress = MutableLiveData<Resource<Address>>()
    private val countryCode = MutableLiveData<Resource<String>>()

    fun geocodedAddress(): LiveData<Resource<Address>> = geocodedAddress

    fun countryCode(): LiveData<Resource<String>> = countryCode

    /** The address at the point. */
    fun reverseGeocode(latitude: Double, longitude: Double, geocoder: Geocoder) {
        // Loading is set at once, before the lookup starts, so observers can show progress.
        // LiveData.setValue must be called on the main thread, so callers must call this method
        // from the main thread.
        geocodedAddress.value = Resource.loading()
        geocoder.getLocationAsync(
            scope = viewModelScope,
            lat = latitude,
            lng = longitude,
            onSuccess = { geocodedAddress.value = Resource.success(it) },
            onNoApiResult = { geocodedAddress.value = Resource.error(ResourceException("No address found")) },
        )
    }

    /** The address and the country at the device's location; nothing without a location. */
    fun reverseGeocodeLocation(location: Location?, geocoder: Geocoder) {
        // A null location leaves both LiveData at their last values and posts no loading state.
        if (location == null) return
        countryCode.value = Resource.loading()
        geocodedAddress.value = Resource.loading()
        // A found address with no country code still counts as a found address: geocodedAddress
        // gets success while countryCode gets the "No country found" error. When the lookup
        // returns nothing, both get errors.
        geocoder.getLocationAsync(
            scope = viewModelScope,
            lat = location.latitude,
            lng = location.longitude,
            onSuccess = { address ->
                geocodedAddress.value = Resource.success(address)
                countryCode.value = address.countryCode?.let { Resource.success(it) }
                    ?: Resource.error(ResourceException("No country found"))
            },
            onNoApiResult = {
                geocodedAddress.value = Resource.error(ResourceException("No address found"))
                countryCode.value = Resource.error(ResourceException("No country found"))
            },
        )
    }
}
