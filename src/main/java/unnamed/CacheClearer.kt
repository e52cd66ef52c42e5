package unnamed

import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.City
import com.global.foodpanda.android.mvvm.data.models.Vendor

/**
 * Replaces the cached location data that the server says no longer exists: the area, the vendors
 * held for it, or the city. With save set the replacement is also stored.
 */
class CacheClearer {

    fun clearAreaData(area: Area?, save: Boolean) {
        if (save) AddressHolder.setCurrentArea(area) else AddressHolder.sessionData.area = area
    }

    fun clearAreaVendors(vendors: ArrayList<Vendor>?, save: Boolean) {
        val filter = FilterManager.getOrCreateFilter() ?: return
        filter.currentVendors = vendors ?: ArrayList()
        filter.filteredVendors = filter.currentVendors
        if (save) FilterManager.saveFilter(filter)
    }

    fun clearCityData(city: City?, save: Boolean) {
        if (save) AddressHolder.setCurrentCity(city) else AddressHolder.sessionData.city = city
    }
}
