/*
 * Picks the app's start screen from stored addresses, location permission and services, the
 * device's reverse-geocoded country and the account's address book, and announces each choice by
 * posting a StartDestination on EventBus. onLocationFlowStart is the entry point: it checks the
 * address book during onboarding login, opens the enable-location screen, or requests the current
 * location. A device fix is geocoded on the device, and its country code decides between map
 * selection and the stored-address fallback. With no stored address, the last known fix goes
 * through the repository's reverse-geocoding flow into addressLiveData, where addressObserver
 * routes the outcome, while lasting state sits in AddressHolder, preferences and the companion's
 * addressFlow flag.
 */
package com.global.foodpanda.android.mvvm.presentation.viewmodels

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.Area
import com.global.foodpanda.android.data.models.ServerAnswer
import com.global.foodpanda.android.mvvm.data.models.ReverseResponse
import java.util.HashMap
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AddressHolder
import unnamed.AddressHelper
import unnamed.ApiException2
import unnamed.Resource
import unnamed.AppPreferences
import unnamed.BooleanLiveData
import unnamed.EventBus
import unnamed.LocationTracker
import com.global.foodpanda.android.mvvm.data.models.RxStartDestination
import unnamed.NetworkChecker
import unnamed.PreferenceFlags
import unnamed.ResultStatus
import unnamed.StartDestination
import unnamed.ToastMessageType
import unnamed.getLocationAsync
import unnamed.isPermissionGranted

/**
 * The repository supplies the address-book and reverse-geocoding flows, and most other state is
 * read from and written to static holders rather than kept in the instance.
 */
class LocationFlowViewModel(private val repository: AddressHolder) : ViewModel() {

    /**
     * Carries the reverse-geocoding result started by getAreaFromCoordinates. A SUCCESS with null
     * data means no area was found, and FAILURE holds an ApiException2 built from the error's
     * status code and message.
     */
    val addressLiveData = MutableLiveData<Resource<Address>>()
    /**
     * Receives only successful answers from getReverseGeocodingAreas; that method's errors are
     * posted to addressLiveData instead.
     */
    val reverseResponses =
        BooleanLiveData<Resource<ServerAnswer<ReverseResponse>>>()

    val geocodedAddresses =
        BooleanLiveData<android.location.Address>()
    /**
     * Set to loading, then to success(true) only when the address book call succeeds with at least
     * one item. A non-success status also ends as success(false), so observers never get an error
     * state from it.
     */
    val countryCheckResult =
        BooleanLiveData<Resource<Boolean>>()


    /**
     * LOADING is ignored. A SUCCESS carrying an address is also ignored, because
     * handleReverseGeocodeAnswer has already done any saving and navigation. On FAILURE the saved
     * address is preferred over the current one, and navigateToAddress falls back to map selection
     * when both are null.
     */
    private val addressObserver = Observer<Resource<Address>> {
        if (it.status == ResultStatus.SUCCESS) {
            if (it.data == null){
                navigateToMapsSelection()
            }
        }else if (it.status == ResultStatus.FAILURE) {
            val savedAddress = getSavedAddress()
            val currentAddress = getCurrentAddress()
            navigateToAddress(savedAddress ?: currentAddress)
        }
    }

    /**
     * An address with a non-empty addressLine is stored through saveAddress with its defaults, so
     * it becomes both saved and current, and then home opens. A null address or a blank line opens
     * map selection instead.
     */
    fun navigateToAddress(address: Address?) {
        if (address != null && address.addressLine.isNotEmpty()) {
            saveAddress(address)
            EventBus.post(
                StartDestination(
                    RxStartDestination(
                        com.jumiafood.android.R.id.homeFragment
                    )
                )
            )
        } else {
            navigateToMapsSelection()
        }
    }

    fun navigateToEnableLocation() {
        PreferenceFlags.disableLocation()
        EventBus.post(
            StartDestination(
                RxStartDestination(
                    com.jumiafood.android.R.id.enableLocationFragment
                )
            )
        )
    }

    /**
     * The country code comes from the device geocoder. A code that does not match the app's
     * country forces map selection. A match records the user as near their location and then
     * continues with the stored addresses.
     */
    fun handleCountryCode(countryCode: String) {
        if(!AddressHelper.isCountryMatching(countryCode)){
            navigateToMapsSelection()
        }else{
            markNearLocation()
            handleFallbackAddress()
        }
    }

    /**
     * Same destination as navigateToMapsSelection, but with hasAddressBook set; used when the
     * account already has saved addresses.
     */
    fun navigateToMapsSelectionWithBack() {
        EventBus.post(
            StartDestination(
                RxStartDestination(
                    com.jumiafood.android.R.id.mapsLocationSelectionFragment,
                    hasAddressBook = true
                )
            )
        )
    }

    fun navigateToMapsSelection() {
        EventBus.post(
            StartDestination(
                RxStartDestination(
                    com.jumiafood.android.R.id.mapsLocationSelectionFragment
                )
            )
        )
    }

    /**
     * The outer launch only starts collection, and launchIn runs the flow in its own job in
     * viewModelScope. hasData is false when data or items is null or when items is empty.
     */
    fun checkAddressBookForAccountLogin() {
        countryCheckResult.value = Resource.loading()
        viewModelScope.launch {
            repository.addressBook()
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        val hasData = !it.data?.items.isNullOrEmpty()
                        countryCheckResult.value = Resource.success(hasData)
                    } else {
                        countryCheckResult.value = Resource.success(false)
                    }
                }
                .launchIn(viewModelScope)
        }
    }


    /**
     * Stores nothing itself. With location permission it records a far or near status from
     * isAddressNearLocation; without permission the recorded status is left as it was.
     */
    fun saveAddressIfLocationEnabled(address: Address) {
        val ctx = JumiaFoodApplication.getAppContext()
        if (LocationTracker.hasLocationPermission(ctx)) {
            if(!isAddressNearLocation(address))
                markFarFromLocation()
            else
                markNearLocation()
        }
    }

    /**
     * The current address wins over the saved one. If both exist, only the current one is checked
     * and navigated to. With neither, the last known fix decides the destination.
     */
    fun handleFallbackAddress() {
        val savedAddr = getSavedAddress()
        val currentAddr = getCurrentAddress()
        if (currentAddr != null) {
            saveAddressIfLocationEnabled(currentAddr)
            navigateToAddress(currentAddr)
        } else if (savedAddr != null) {
            saveAddressIfLocationEnabled(savedAddr)
            navigateToAddress(savedAddr)
        } else {
            handleLastKnownLocation()
        }
    }

    /**
     * Subscribes to location updates only when isLocationServiceReady holds. A delivered location
     * is reverse-geocoded on the device, and a null one falls back to the stored addresses.
     */
    fun requestCurrentLocation(geocoder: Geocoder) {
        if (isLocationServiceReady()) {
            LocationTracker.observeLocation { location ->
                if (location != null) {
                    reverseGeocodeLocation(location,geocoder)
                } else {
                    handleFallbackAddress()
                }
            }
        } else {
            handleFallbackAddress()
        }
    }

    /**
     * The loading state is posted before the request starts. A success with null data posts
     * nothing further. saveToAddressList defaults to false, which makes handleReverseGeocodeAnswer
     * only publish the address without saving it or navigating.
     */
    fun getAreaFromCoordinates(requestParams: Address, saveToAddressList:Boolean = false) {
        addressLiveData.postValue(Resource.loading())
        viewModelScope.launch {
            repository.getReverseGeocodingFlow(requestParams.customerLatitude.toDouble(), requestParams.customerLongitude.toDouble())
                .onEach { reverseResult ->
                    if (reverseResult.status == ResultStatus.SUCCESS) {
                        reverseResult.data?.let {
                            handleReverseGeocodeAnswer(it, requestParams, saveToAddressList)
                        }
                    } else {
                        addressLiveData.postValue(Resource.error(
                            ApiException2( reverseResult.error?.statusCode.toString(), reverseResult.error?.message)
                        ))
                    }
                }
                .launchIn(viewModelScope)
        }
    }

    /**
     * Removes the forever-observer added by handleLastKnownLocation, which would otherwise keep
     * receiving values after the ViewModel is gone.
     */
    override fun onCleared() {
        super.onCleared()
        addressLiveData.removeObserver(addressObserver)
    }

     /**
      * onSuccess uses the geocoded country code when it is present and the stored-address fallback
      * when it is null. onNoApiResult and a null location take the same fallback.
      */
     fun reverseGeocodeLocation(location: Location?, geocoder: Geocoder) {
        if (location != null) {
            geocoder.getLocationAsync(
                scope = viewModelScope,
                lat = location.latitude,
                lng = location.longitude,
                onSuccess = { address ->
                    address.countryCode?.let { it1 -> handleCountryCode(it1) }?:
                    handleFallbackAddress()
                 },
                onNoApiResult = {
                    handleFallbackAddress()
                },
            )
        } else {
            handleFallbackAddress()
        }
    }

    /**
     * A last fix near the current address needs no request: on first access the flag is cleared
     * and map selection opens, and on later accesses home opens. A distant fix is reverse-geocoded
     * with local storing on and saveToAddressList true. With no fix at all, map selection opens.
     */
    fun handleLastKnownLocation() {
        val lastLoc = LocationTracker.lastLocation

        if (lastLoc != null) {
            val currentAddress = AddressHolder.getCurrentAddress()
            if (AddressHelper.isNearLastAddress(lastLoc, currentAddress)) {
                if (AppPreferences.isFirstAccess()) {
                    AppPreferences.setFirstAccess(false)
                    EventBus.post(
                        StartDestination(
                            RxStartDestination(
                                com.jumiafood.android.R.id.mapsLocationSelectionFragment
                            )
                        )
                    )
                } else {
                    EventBus.post(
                        StartDestination(
                            RxStartDestination(
                                com.jumiafood.android.R.id.homeFragment
                            )
                        )
                    )
                }
            } else {
                // The request holds only coordinates, an empty field map and the local-store flag,
                // which handleReverseGeocodeAnswer checks before saving anything.
                val addressRequest = Address().apply {
                    customerLatitude = lastLoc.latitude
                    customerLongitude = lastLoc.longitude
                    fieldsAsMap = HashMap()
                    setStoreAddressLocally(true)

                }
                 getAreaFromCoordinates(addressRequest, true)
                // From here on, addressObserver routes the failure case and the empty-answer case
                // of this request.
                addressLiveData.observeForever(addressObserver)
            }

        } else {
            navigateToMapsSelection()
        }
    }

    /**
     * Onboarding login takes precedence over the other checks. For example, with a country chosen,
     * no saved or current address, the location flag on and no onboarding login, the
     * enable-location screen opens. Any other mix requests the current location.
     */
    fun onLocationFlowStart(geocoder: Geocoder) {
        val hasCountryCode = CountriesViewModel.currentCountry != null
        val hasNoSavedAddress =
            getSavedAddress() == null && getCurrentAddress() == null
        val hasLocationFlag = PreferenceFlags.isFlagEnabled()
        if (isLocationRequired()) {
            checkAddressBookForOnBoardingLogin(geocoder)
        } else if (hasCountryCode && hasNoSavedAddress && hasLocationFlag){
            navigateToEnableLocation()
        } else{
            requestCurrentLocation(geocoder)
        }
    }

    /**
     * Only the first entry of dataList is used. The resolved address gets area id, name and
     * tracking id only when both it and the area are non-null. Saving and navigation happen only
     * when the request asked for local storing and saveToAddressList is true. The GPS flag in
     * country data is set true for any non-empty answer and false for an empty one.
     */
    fun handleReverseGeocodeAnswer(
        response:ServerAnswer<ReverseResponse>, requestParams: Address, saveToAddressList:Boolean
    ) {
        if (response.dataList.isNotEmpty()) {
            val reverseItem = response.dataList[0]
            val areaReverse = reverseItem.area?.toArea()
            val currentAddress = AddressHelper.resolveAddress(
                requestParams, areaReverse, reverseItem
            )
            if (currentAddress != null && areaReverse != null) {
                currentAddress.areaId = areaReverse.id
                currentAddress.areaName = areaReverse.name
                currentAddress.trackingId = areaReverse.trackingId
            }
            val shouldStoreAddressLocally = requestParams.shouldStoreAddressLocally()
            if (shouldStoreAddressLocally && saveToAddressList==true) {
                AddressHolder.setCurrentCity(reverseItem)
                AddressHolder.setCurrentArea(areaReverse)
                AddressHolder.saveSelectedAddress(currentAddress)
                if (PreferenceFlags.isFirstAccess()){
                    EventBus.post(
                        StartDestination(
                            RxStartDestination(
                                com.jumiafood.android.R.id.mapsLocationSelectionFragment
                            )
                        )
                    )
                }else {
                    EventBus.post(
                        StartDestination(
                            RxStartDestination(
                                com.jumiafood.android.R.id.homeFragment
                            )
                        )
                    )
                }
                AddressHolder.session.setSource(AddressHolder.SessionData.Source.GPS)
            }
            AppPreferences.getCountryDataOrEmpty().setHasGpsLocation(true)
            // Published after any navigation has been posted; addressObserver ignores a successful
            // address, so no second destination is sent.
            addressLiveData.value = Resource.success(currentAddress)
        } else {
            // An empty answer reaches addressObserver as success with null data, which opens map
            // selection.
            addressLiveData.value = Resource.success(null)
            AppPreferences.getCountryDataOrEmpty().setHasGpsLocation(false)
        }
    }

    /**
     * An account with at least one saved address goes to map selection with the address book. An
     * empty book or a failed call falls through to requesting the current location.
     */
    fun checkAddressBookForOnBoardingLogin(geocoder: Geocoder) {
        viewModelScope.launch {
            repository.addressBook()
                .onEach {
                    if (it.status == ResultStatus.SUCCESS) {
                        val hasData = !it.data?.items.isNullOrEmpty()
                        if (hasData) {
                            navigateToMapsSelectionWithBack()
                        } else {
                            requestCurrentLocation(geocoder)
                        }
                    } else {
                        requestCurrentLocation(geocoder)
                    }
                }
                .launchIn(viewModelScope)
        }
    }


    /**
     * Collects inside the launched coroutine rather than through onEach and launchIn. A success
     * with null data posts nothing.
     */
    fun getReverseGeocodingAreas(lat: Double, lng: Double) {
        viewModelScope.launch {
            repository.getReverseGeocodingFlow(lat, lng).collect { reverseResult ->
                if (reverseResult.status == ResultStatus.SUCCESS) {
                    reverseResult.data?.let {
                        reverseResponses.postValue(Resource.success(it))
                    }
                } else {
                    addressLiveData.postValue(Resource.error(
                        ApiException2( reverseResult.error?.statusCode.toString(), reverseResult.error?.message)
                    ))
                }
            }
        }
    }


    /**
     * Static helpers that need no ViewModel instance; they delegate to AddressHolder, preferences
     * and system services.
     */
    companion object {
        fun clearAddresses() {
            AddressHolder.clear()
        }

        fun getCurrentAddress(): Address? {
            return AddressHolder.getCurrentAddress()
        }

        fun getSavedAddress(): Address? {
            return AddressHolder.getSavedAddress()
        }

        fun getDefaultAddress(): Address? {
            return AddressHolder.getDefaultAddress()
        }

        fun getSavedArea(): Area? {
            return AddressHolder.getSavedArea()
        }

        /** The area now selected: this session's choice, else the saved one. */
        fun getSelectedArea(): Area? = AddressHolder.getArea()

        /**
         * Returns true without location permission. With permission, it is true only when the
         * current address is near the last known fix.
         */
        fun shouldSkipLocation(): Boolean {
            val ctx = JumiaFoodApplication.getAppContext()
            return if (LocationTracker.hasLocationPermission(ctx)) {
                isAddressNearLocation(getCurrentAddress())
            } else true
        }

        /**
         * From API 28 this reads LocationManager.isLocationEnabled. Older releases read the secure
         * LOCATION_MODE setting, which defaults to off when absent, and any other mode counts as
         * enabled.
         */
        fun isLocationEnabled(context: Context):Boolean{
            // This is a new method provided in API 28
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                lm.isLocationEnabled
            } else {
                val mode = Settings.Secure.getInt(
                    context.contentResolver, Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_OFF
                )
                mode != Settings.Secure.LOCATION_MODE_OFF
            }
        }

        /**
         * All four checks must hold: a GPS or network provider is on, location is enabled, fine or
         * coarse permission is granted, and the network is connected. For example, coarse granted,
         * fine denied, GPS off, network provider on and online gives true.
         */
        fun isLocationServiceReady(): Boolean {
            val ctx = JumiaFoodApplication.getAppContext()
            val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            val networkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            val gpsProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
            val locationEnabled = isLocationEnabled(ctx)
            // Counts as missing only when both fine and coarse are denied.
            val permissionMissing =
                ContextCompat.checkSelfPermission(
                    ctx,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(
                            ctx,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED

            return (gpsProviderEnabled || networkProviderEnabled) && locationEnabled && !permissionMissing && NetworkChecker.isConnected(
                ctx
            )
        }

        fun isLocationRequired(): Boolean {
            return PreferenceFlags.isOnBoardingLogin()
        }

        /**
         * Returns the previous selected flag and then sets it. After the flag is cleared, the
         * first call returns false and later calls return true.
         */
        fun consumeFirstLaunchFlag(): Boolean {
            val selected = AddressHolder.isSelected()
            if (!selected) AddressHolder.setSelectedFlag(true)
            return selected
        }

        fun markFarFromLocation() {
            AddressHolder.setLocationStatus(ToastMessageType.FAR_FROM_LOCATION)
        }

        fun markNearLocation() {
            AddressHolder.setLocationStatus(ToastMessageType.NEAR_LOCATION)
        }

        /**
         * By default the address is stored as saved, made current, and its city and top area
         * become current. Passing storeSelectedLocation as false skips the saved copy, and passing
         * saveToList as false skips the city and area.
         */
        fun saveAddress(
            address: Address,
            saveToList: Boolean = true,
            storeSelectedLocation: Boolean = true
        ) {
            if (storeSelectedLocation)
                AddressHolder.saveAddress(address)
            AddressHolder.setCurrentAddress(address)
            if (saveToList) {
                AddressHolder.setCurrentCity(address.selectedCity)
                AddressHolder.setCurrentArea(address.topArea)
            }
        }

        fun setLocationFlag(flag: Boolean) {
            AppPreferences.enableLocation = flag
        }

        fun setSelectedFlag(flag: Boolean) {
            AddressHolder.setSelectedFlag(flag)
        }

        fun clearSavedAddress() {
            AddressHolder.clearSavedAddress()
        }

        /**
         * Requires fine permission, whereas isLocationServiceReady also accepts coarse. Without
         * that permission, or without a last fix, the address counts as not near. The inner return
         * exits with the comparison result directly.
         */
        fun isAddressNearLocation(address: Address?): Boolean {
            val ctx = JumiaFoodApplication.getAppContext()
            return if (ctx.isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                LocationTracker.lastLocation?.let {
                    return AddressHelper.isNearLastAddress(
                        it, address
                    )
                }
                    ?: false
            } else false
        }

        /** Set while a delivery location is being chosen; the screens clear it when that ends. */
        private var addressFlow = false

        @JvmStatic
        fun isAddressFlow(): Boolean = addressFlow

        @JvmStatic
        fun setAddressFlow(active: Boolean) {
            addressFlow = active
        }

        /** A delivery location is being chosen while the address flow is on. */
        fun isSelectingLocation(): Boolean = addressFlow

        /** The address chosen in this session; null until one is chosen. */
        fun getAddressAfterSelection(): Address? = AddressHolder.sessionData.address

        /** The area chosen in this session; null until one is chosen. */
        fun getAreaAfterSelection(): Area? = AddressHolder.sessionData.area

        /** Home asks for a delivery address while none is held or stored. */
        fun needsAddressSelection(): Boolean = getCurrentAddress() == null
    }
}
