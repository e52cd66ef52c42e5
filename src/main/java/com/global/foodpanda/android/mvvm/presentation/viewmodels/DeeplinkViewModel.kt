/*
 * Turns the extras of a push notification or deep link into navigation. handleDeeplink normalises
 * the extras with prepareDeeplinkParams and, 500 ms later, picks a branch from the s value. Simple
 * screens are posted straight to the EventBus. Location-dependent ones set targetType and go
 * through resolveLocation, which uses the cached area or address, fetches the linked area via the
 * repository and AreaResponseCollector, or opens the map. navigateToTarget posts the final event
 * and clears the stored deeplink path.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.mvvm.data.models.Vendor
import kotlinx.coroutines.launch
import unnamed.AddressHelper
import unnamed.AddressHolder
import unnamed.EventBus
import unnamed.AppPreferences
import unnamed.DeeplinkRepository
import unnamed.LocationTracker
import unnamed.NavigateEvent
import unnamed.OrderCodeEvent
import unnamed.RxRestaurantDeeplinkEvent
import unnamed.Screen
import unnamed.AnalyticsEvents2.trackPushNotificationOpen

class DeeplinkViewModel(val repository: DeeplinkRepository) : ViewModel(){

    // Target opened once the location is known: 1 home, 2 vendor list, 3 the linked restaurant, 4 vendor list with service
    private var targetType: Int = 0

    /**
     * Rewrites extras in place. A numeric string under a becomes an Area parcel with that id, and
     * one under v becomes a Vendor parcel: "15" gives id 15, while "x15" removes the key. Null or
     * empty values stay untouched. Values under f, bt, qf and fc are split on commas.
     */
    fun prepareDeeplinkParams(extras: Bundle) {
        if (extras.containsKey("a")) {
            val areaId = extras.getString("a")
            if (!areaId.isNullOrEmpty()) {
                val area = Area()
                val areaIdInt = areaId!!.toIntOrNull()
                if (areaIdInt != null) {
                    area.id = areaIdInt
                    extras.putParcelable("a", area)
                } else {
                    extras.remove("a")
                }
            }
        }
        if (extras.containsKey("v")) {
            val vendorId = extras.getString("v")
            if (!vendorId.isNullOrEmpty()) {
                val vendor = Vendor()
                val idInt = vendorId!!.toIntOrNull()
                if (idInt != null) {
                    vendor.id = idInt
                    extras.putParcelable("v", vendor)
                } else {
                    extras.remove("v")
                }
            }
        }

        val facetsKey = "f"
        if (extras.containsKey(facetsKey)) {
            splitStringParam(extras, facetsKey)
        }

        val brandsKey = "bt"
        if (extras.containsKey(brandsKey)) {
            splitStringParam(extras, brandsKey)
        }

        val quickFilterKey = "qf"
        if (extras.containsKey(quickFilterKey)) {
            splitStringParam(extras, quickFilterKey)
        }

        val filterKey = "fc"
        if (extras.containsKey(filterKey)) {
            splitStringParam(extras, filterKey)
        }
    }

    /**
     * The linked area is fetched only when it parsed to an Area and nothing is cached. Otherwise,
     * or without the key, the cached location is used through resolveCurrentArea.
     */
    fun resolveLocation(params: Bundle) {
        if (params.containsKey("a")) {
            LocationTracker.canRequestPermission = false
            val targetArea = params.getParcelable<Area>("a")
            val cachedArea = AddressHolder.currentArea()
            val cachedAddress = AddressHolder.currentAddress()

            if (targetArea != null && cachedArea == null && cachedAddress == null) {
                loadAreaData(targetArea)
            } else {
                resolveCurrentArea()
            }
        } else {
            resolveCurrentArea()
        }
    }

    fun resolveCurrentArea() {
        val activeArea = AddressHolder.currentArea()

        // A null or 0.0 latitude counts as unlocated, so resolution falls through to the cached
        // address, converted to an Area. With neither, the map opens and no target event is
        // posted.
        if (activeArea != null && activeArea.latitude != null && activeArea.latitude != 0.0) {
            navigateToTarget(activeArea, false)
        } else {
            val cachedAddress = AddressHolder.currentAddress()
            if (cachedAddress != null) {
                val resolvedArea = cachedAddress.convertAddress()
                navigateToTarget(resolvedArea, false)
            } else {
                navigateToMap()
            }
        }
    }

    /**
     * AreaResponseCollector passes true and resolveCurrentArea passes false. When true, the area
     * becomes current and its coordinates are saved as a new address with an empty field map. An
     * event is posted only for a non-null area, and targetType 0 posts none. The deeplink path is
     * cleared either way.
     */
    fun navigateToTarget(area: Area?, shouldSaveAddress: Boolean) {
        if (shouldSaveAddress) {
            AddressHolder.setCurrentArea(area)

            val addressDraft = Address()
            addressDraft.setCustomerLatitude(area!!.latitude)
            addressDraft.setCustomerLongitude(area.longitude)
            addressDraft.setFieldsAsMap(hashMapOf())

            val validatedAddress = AddressHelper.resolveAddress(addressDraft)
            LocationFlowViewModel.saveAddress(validatedAddress!!, false)
        }

        when (targetType) {
            1 -> if (area != null) EventBus.post(NavigateEvent(Screen.HOME))
            2 -> if (area != null) EventBus.post(NavigateEvent(Screen.VENDOR_LIST))
            3 -> if (area != null) EventBus.post(RxRestaurantDeeplinkEvent())
            4 -> if (area != null) EventBus.post(NavigateEvent(Screen.VENDOR_LIST_WITH_SERVICE))
        }

        resetSearchState()
    }

    /**
     * "12,7" becomes ["12", "7"]. Empty parts are kept, so "12,,7" yields three entries. A null or
     * empty value leaves the entry as it was.
     */
    fun splitStringParam(params: Bundle, paramKey: String) {
        val rawString = params.getString(paramKey)
        if (!rawString.isNullOrEmpty()) {
            params.putStringArrayList(paramKey, ArrayList(rawString!!.split(",")))
        }
    }

    fun handleDeeplink(extras: Bundle) {
        trackPushNotificationOpen()

        // s and sb are read before prepareDeeplinkParams rewrites the bundle. Nothing happens when
        // s is null or empty.
        val screenName = extras.getString("s")
        val deepLinkPath = extras.getString("sb") ?: ""
        prepareDeeplinkParams(extras)

        if (!screenName.isNullOrEmpty()) {
            // The branch runs on the calling thread's looper and reads the already rewritten
            // extras. Location branches leave resetSearchState to navigateToTarget.
            Handler().postDelayed({
                when (screenName) {
                    "r", "l" -> EventBus.post(NavigateEvent(Screen.AUTHENTICATION))
                    "t" -> {
                        EventBus.post(NavigateEvent(Screen.ORDER_HISTORY))
                        resetSearchState()
                    }
                    "k" -> {
                        val orderCodeStr = extras.getString("oc")
                        if (!orderCodeStr.isNullOrEmpty()) {
                            EventBus.post(OrderCodeEvent(orderCodeStr!!))
                        }
                        resetSearchState()
                    }
                    "u" -> {
                        EventBus.post(NavigateEvent(Screen.ACCOUNT))
                        resetSearchState()
                    }
                    "s" -> {
                        // A missing sb reads as empty and gives 2. Any non-empty sb gives 4.
                        targetType = if (deepLinkPath.isEmpty()) 2 else 4
                        resolveLocation(extras)
                    }
                    "sbs" -> {
                        targetType = 1
                        resolveLocation(extras)
                    }
                    "c", "d" -> {
                        targetType = 3
                        resolveLocation(extras)
                    }
                    "raf" -> {
                        // When isRafEnabled is false, nothing is posted and resetSearchState is
                        // not called.
                        if (ApiConfigurationViewModel.getApiConfiguration().isRafEnabled) {
                            EventBus.post(NavigateEvent(Screen.RAF))
                            resetSearchState()
                        }
                    }
                    "jps" -> {
                        EventBus.post(NavigateEvent(Screen.JUMIA_PRIME))
                        resetSearchState()
                    }
                    else -> {
                        EventBus.post(NavigateEvent(Screen.HOME))
                        resetSearchState()
                    }
                }
            }, 500L)
        }
    }

    /**
     * Collection runs in viewModelScope and is cancelled when the ViewModel is cleared. Every
     * emission goes to one collector bound to this ViewModel.
     */
    fun loadAreaData(area: Area?) {
        if (area == null) return

        viewModelScope.launch {
            repository.fetchArea(area).collect(AreaResponseCollector(this@DeeplinkViewModel))
        }
    }

    fun navigateToMap() {
        EventBus.post(NavigateEvent(Screen.MAP))
    }

    fun resetSearchState() {
        AppPreferences.deeplinkPath = ""
    }
}
