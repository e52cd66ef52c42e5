/*
 * Lets the user choose a delivery location by moving a map, then passes the result to the address
 * form or back to the caller. onCreate attaches the map child fragment, and onMapReady stores the
 * controller and centres the map on a saved address, a restored selection or the device location.
 * When the camera settles, the target is reverse geocoded to fill the label and check the country.
 * Two seconds later the target is saved as a custom location, and its area lookup, observed in
 * observeAddressState, enables or disables the deliver button. onResume registers LiveData
 * observers and event-bus subscriptions that onPause removes again, so they do not pile up across
 * resumes.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import android.Manifest.permission
import android.content.Context
import android.location.Geocoder
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.Country
import com.global.foodpanda.android.data.models.Language
import com.global.foodpanda.android.mvvm.data.models.AddressBookCreateFlow
import com.global.foodpanda.android.mvvm.data.models.AddressBookEditFlow
import com.global.foodpanda.android.mvvm.data.models.AddressFlow
import com.global.foodpanda.android.mvvm.data.models.CheckoutAddressBookEditFlow
import com.global.foodpanda.android.mvvm.data.models.OnboardingFlow
import com.global.foodpanda.android.mvvm.data.models.hasAddressDetails
import com.global.foodpanda.android.mvvm.data.models.isAddressBookFlow
import com.global.foodpanda.android.mvvm.presentation.components.CustomDeliveryHereButton
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.jumiafood.android.R
import java.util.Locale
import javax.inject.Inject
import kotlin.math.roundToInt
import unnamed.AddressHelper
import unnamed.AddressHolder
import unnamed.AnalyticsConstants
import unnamed.AppPreferences
import unnamed.CameraUpdates
import unnamed.ChangeLanguageDialog
import unnamed.ConfigChangeObserver
import unnamed.CountriesDialogFragment
import unnamed.CountrySelectedEvent
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.InvalidCountryDialog
import unnamed.AppUtils
import unnamed.LanguageSelectedEvent
import unnamed.LoadingStopEvent
import unnamed.MapFragment
import unnamed.MapReadyCallback
import unnamed.LocationSettingsHelper
import unnamed.LocationTracker
import unnamed.MapController
import unnamed.MapSource
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import unnamed.SearchAddressState
import unnamed.MapsViewModel
import unnamed.MyLocationRequestEvent
import unnamed.NavigateEvent
import unnamed.PermissionHelper
import unnamed.PlacesApiHelper
import unnamed.PlacesViewModel
import unnamed.RemoteConfigWrapper
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.Screen
import unnamed.ScreenLock
import unnamed.StartLocationUpdatesEvent
import unnamed.StringResolver
import unnamed.enableEdgeToEdge

/**
 * Acts as its own map-ready callback, camera-idle listener and MapSource. Screen state lives
 * partly in the flags below and partly in activity-scoped view models, which outlive this fragment
 * and keep values such as outsideArea, selectionLocked and the deliver-button state when the
 * fragment is recreated.
 */
class MapsLocationSelectionFragment :
    Hilt_MapsLocationSelectionFragment(),
    MapSource,
    MapReadyCallback,
    MapController.OnCameraIdleListener {

    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper
    /**
     * Assigned in onViewCreated from the activity's ViewModelProvider, as are addressViewModel and
     * apiConfigurationViewModel. Any method that reads them, including the addressFlow-based
     * getters, must run after that.
     */
    private lateinit var placesViewModel: PlacesViewModel
    private lateinit var addressViewModel: AddressViewModel
    private lateinit var apiConfigurationViewModel: ApiConfigurationViewModel
    private lateinit var btnDeliveryHere: CustomDeliveryHereButton
    private lateinit var tvMoveLocation: FoodPandaTextView
    private lateinit var tvSearchAddress: FoodPandaTextView
    private lateinit var tvLocationDetailsTitle: FoodPandaTextView
    private lateinit var tvLocationResult: FoodPandaTextView
    private lateinit var ivAddressWarning: ImageView
    private lateinit var ivMyLocation: ImageView
    private lateinit var addressWarning: ConstraintLayout
    /**
     * Null until onMapReady. Each camera read and move checks it, so calls made before the map is
     * ready do nothing.
     */
    private var mapController: MapController? = null
    /**
     * Set in searchPlaces to the number of predictions in the current batch. processedPredictions
     * counts their successful detail fetches, and the batch completes when the two are equal.
     */
    private var totalPredictions = 0
    private var processedPredictions = 0
    /**
     * Read from the is_update_custom_coordinates argument. When set, a search that returns no
     * predictions also shows the address warning.
     */
    private var isUpdateCustomCoordinates = false
    private var isBatchingPredictions = false
    private var awaitingInitialLocation = false
    /**
     * When true, searchPlaces uses only the first prediction, and its detail fetch writes the
     * street into tvLocationResult. The flag is cleared once that search result is handled.
     */
    private var isSingleSelectionPending = false
    private var countrySheetDialog: InvalidCountryDialog? = null
    /**
     * Scoped to this fragment, unlike the activity-scoped view models assigned in onViewCreated.
     * It supplies the reverse-geocoded address and country code.
     */
    private val mapsViewModel: MapsViewModel by lazy {
        ViewModelProviders.of(this).get(MapsViewModel::class.java)
    }
    private val uiHandler: Handler = Handler()
    /**
     * Collects the FetchPlaceResponse results of a batch until every prediction has answered, then
     * is handed whole to observePlaceDetails.
     */
    private val placeResponses = ArrayList<FetchPlaceResponse>()
    private var shouldSearchPlaces = true
    /**
     * When true, onCameraIdle reverse geocodes the target. When false, one idle event is passed
     * over without geocoding and the flag is set back to true. Code that moves the map to a place
     * whose label it has already written sets this false first.
     */
    private var skipNextCameraUpdate = true
    /**
     * Decides whether geocoder results overwrite the label and lock the selection. It is turned
     * off while the map is centred on a known address or prediction, and turned back on at the
     * next camera idle.
     */
    private var isCameraReverseGeocodeEnabled = true
    /**
     * One-shot guard for the country-mismatch dialog. The first country code result consumes it,
     * and only updateMyLocation(true) re-arms it.
     */
    private var shouldCheckCountry = true
    /**
     * Starts from the current address in LocationFlowViewModel. onViewCreated may replace it with
     * a pending address or with the address being edited in the flow.
     */
    private var address: Address? = LocationFlowViewModel.getCurrentAddress()
    private val countriesDialog = CountriesDialogFragment()
    private val languageDialog = ChangeLanguageDialog(true)
    private val disposables = CompositeDisposable()
    private val locationFlowViewModel: LocationFlowViewModel by viewModels()
    private val countriesViewModel: CountriesViewModel by viewModels()

    private val mainHandler = Handler(Looper.getMainLooper())

    private val updateResultRunnable = Runnable { updateLocationResultText() }

    /**
     * Posted with a two-second delay from onCameraIdle and removed by onLoadingStarted and
     * onPause. As a result, only a camera that stays idle long enough gets saved.
     */
    private val cameraIdleRunnable = Runnable { saveCurrentMapLocation() }

    private val addressFlow: AddressFlow
        get() = addressViewModel.addressFlow
    private val isNotOnboardingFlow: Boolean
        get() = addressFlow !is OnboardingFlow
    /**
     * False only for an address-book create flow that is not editing. In that case onMapReady
     * centres on the device location instead of a stored address, and showCurrentAddress writes
     * nothing.
     */
    private val isAddressEditable: Boolean
        get() {
            return addressFlow !is AddressBookCreateFlow || (addressFlow as AddressBookCreateFlow).isEditing
        }
    /**
     * True for every flow outside the address book. The value is copied onto the Address built in
     * saveCustomLocation.
     */
    private val isStoreAddressLocally: Boolean
        get() = !addressFlow.isAddressBookFlow()

    /**
     * Guarded because the runnable runs later and may fire when the fragment is hidden or
     * detached.
     */
    private fun updateLocationResultText() {
        if (isVisible && !isDetached) {
            val query = tvLocationResult.text.toString()
            searchPlaces(query)
        }
    }

    /**
     * Decides what the deliver button does. customLatLon is true only when the flow carries
     * address details and the camera still sits on that address's coordinates; address must be
     * non-null in that case, because it is force-unwrapped. When true, nothing new was picked, so
     * the screen closes, or onboarding goes home. Otherwise the area-resolved address from
     * addressLiveData is used, and a null value makes the click do nothing.
     */
    private fun onDeliverHereClicked(clickedView: View) {
        FirebaseEventTracker.getInstance().logEvent(AnalyticsConstants.lpChooseLocation)
        val controller = mapController
        val position = if (controller != null) controller.getCameraPosition() else null
        val targetCoordinate = position?.target
        val customLatLon = if (addressFlow.hasAddressDetails()) {
            AddressHelper.isSameCoordinates(address!!, targetCoordinate?.latitude, targetCoordinate?.longitude)
        } else {
            false
        }
        if (!customLatLon) {
            val address = locationFlowViewModel.addressLiveData.value?.data
            if (address != null) {
                // The resolved address is placed in AddressHolder before navigating. onViewCreated
                // of this fragment also reads a pending address from there.
                if (addressFlow.isAddressBookFlow()) {
                    AddressHolder.setPendingAddress(address)
                    navigateToAddressForm()
                } else if (isStoreAddressLocally) {
                    // add location details to add address screen
                    AddressHolder.setPendingAddress(address)
                    navigateToAddressForm()
                    // Set to GPS after navigating. observeAddressState sets the source to MANUAL
                    // on every successful area lookup, so whichever runs last wins.
                    AddressHolder.session.setSource(AddressHolder.SessionData.Source.GPS)
                } else {
                    if (isNotOnboardingFlow) {
                        activity?.onBackPressed()
                    }
                }
            }
        } else {
            if (isNotOnboardingFlow) {
                activity?.onBackPressed()
            } else {
                EventBus.post(NavigateEvent(Screen.HOME))
            }
        }
    }

    /**
     * Second stage of a batch search: asks placesViewModel for the place nearest to address among
     * the collected responses, then handles that result like a single detail fetch. Does nothing
     * when address is null.
     */
    private fun observePlaceDetails(responses: ArrayList<FetchPlaceResponse>) {
            address?.let { safeAddress ->
                placesViewModel.findNearestPlaceLiveData(safeAddress, responses)
                    .observe(viewLifecycleOwner) { resource ->
                        when (resource.status) {
                            ResultStatus.SUCCESS -> {
                                // Mirrors the batching branch of fetchPlaceDetails. Once batching
                                // has been switched off, the nearest-place result takes the else
                                // branch and moves the map.
                                if (isBatchingPredictions) {
                                    resource.data?.let { placeResponses.add(it) }
                                    processedPredictions++
                                    if (processedPredictions == totalPredictions) {
                                        isBatchingPredictions = false
                                        observePlaceDetails(placeResponses)
                                    }
                                } else {
                                    if (isSingleSelectionPending) {
                                        shouldSearchPlaces = false
                                        // Keeps only the part before the first comma, so "5 Oak
                                        // Road, Springfield" becomes "5 Oak Road". A null address
                                        // leaves the label empty.
                                        tvLocationResult.text =
                                            resource.data?.place?.address?.substringBefore(",")
                                    }
                                    resource.data?.place?.let { place ->
                                        skipNextCameraUpdate = false
                                        place.latLng?.let { latLng ->
                                            moveMapTo(latLng.latitude, latLng.longitude)
                                        }
                                    }
                                }
                            }

                            ResultStatus.FAILURE -> Toast.makeText(
                                context,
                                resource.error?.localizedMessage,
                                Toast.LENGTH_SHORT
                            ).show()

                            else -> {
                            }
                        }
                    }

        }
    }

    /**
     * Fetches full place data for one prediction by its place id. During a batch the result is
     * added to the batch; otherwise the map moves to the place.
     */
    private fun fetchPlaceDetails(prediction: AutocompletePrediction) {
        val placeId = prediction.placeId
        placesViewModel.fetchPlace(placeId)
            .observe(viewLifecycleOwner) { resource: Resource<FetchPlaceResponse> ->
                    when (resource.status) {
                        // Example: three predictions set totalPredictions to 3. After the third
                        // successful reply processedPredictions is 3, so batching stops and
                        // observePlaceDetails picks the nearest of the three responses.
                        ResultStatus.SUCCESS -> if (isBatchingPredictions) {
                            resource.data?.let { placeResponses.add(it) }
                            processedPredictions++
                            if (processedPredictions == totalPredictions) {
                                isBatchingPredictions = false
                                observePlaceDetails(placeResponses)
                            }
                        } else {
                            if (isSingleSelectionPending) {
                                shouldSearchPlaces = false
                                tvLocationResult.text = resource.data?.place?.address?.substringBefore(",")
                            }
                            resource.data?.place?.let {
                                skipNextCameraUpdate = false
                                it.latLng?.let { location -> moveMapTo(location.latitude, location.longitude) }
                            }
                        }

                        ResultStatus.FAILURE -> Toast.makeText(context, resource.error?.localizedMessage, Toast.LENGTH_SHORT).show()
                        else -> {}
                    }
                }

    }

    /**
     * Disables the my-location button while it works. With a known fix it moves the map there. If
     * reverseGeoCode is set, it also re-arms the country check and lets enableMyLocation geocode
     * the fix and re-enable the button. Without a fix the button stays disabled unless a second
     * read of the tracker finds one.
     */
    private fun updateMyLocation(reverseGeoCode: Boolean) {
        ivMyLocation.isEnabled = false
        val location = LocationTracker.currentLocation
        if (location != null) {
            moveMapTo(location.latitude, location.longitude)
            if (reverseGeoCode) {
                shouldCheckCountry = true
                enableMyLocation()
            } else {
                ivMyLocation.isEnabled = true
            }
        } else {
            ivMyLocation.isEnabled = false
            if (isAdded && !isDetached) {
                val refreshedLocation = LocationTracker.currentLocation
                if (refreshedLocation != null) {
                    moveMapTo(refreshedLocation.latitude, refreshedLocation.longitude)
                    ivMyLocation.isEnabled = true
                }
            }
        }
    }

    /**
     * Called on every resume, so the places helper is initialised and a screen view is logged each
     * time.
     */
    private fun initMapsSdk() {
        PlacesApiHelper.init(requireContext())
        FirebaseEventTracker
            .getInstance()
            .logScreenView(requireActivity(), AnalyticsConstants.locationPage)
    }

    /**
     * Runs when the camera settles. onMapReady and updateSearchState also call it directly to
     * treat the current position as settled.
     */
    override fun onCameraIdle() {
        val controller = mapController
        val position = if (controller != null) controller.getCameraPosition() else null
        val targetCoordinate = position?.target
        if (targetCoordinate != null) {
            if (skipNextCameraUpdate) {
                reverseGeocode(targetCoordinate.latitude, targetCoordinate.longitude)
            } else {
                skipNextCameraUpdate = true
            }
        }

        // Because of roundToInt, any target within about half a degree of 0,0 matches, for example
        // 0.3,-0.4. Such a target gets the move-pin hint and a disabled button instead of a
        // scheduled save.
        if (targetCoordinate != null
            && targetCoordinate.latitude.roundToInt() == 0
            && targetCoordinate.longitude.roundToInt() == 0
        ) {
            tvMoveLocation.visibility = View.VISIBLE
            setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.DISABLED)
        } else {
            // The save runs two seconds later unless onLoadingStarted or onPause removes it first.
            mainHandler.postDelayed(cameraIdleRunnable, 2000)
        }
        // Map gestures, switched off in onMapReady, come back on here at the first idle. The
        // my-location click listener is also set only from this method.
        ivMyLocation.setOnClickListener { requestLocationPermission(false) }
        val apiFragmentMap = mapController
        if (apiFragmentMap != null) {
            val uiSettings = apiFragmentMap.getUiSettings()
            if (uiSettings != null) {
                uiSettings.setScrollGesturesEnabled(true)
                uiSettings.setZoomGesturesEnabled(true)
            }
        }

        // The camera has settled, so the wait for the initial location ends and geocoder results
        // may update the label again.
        awaitingInitialLocation = false
        isCameraReverseGeocodeEnabled = true
    }

    /**
     * Applies a country chosen in the invalid-country dialog or announced by a
     * CountrySelectedEvent, then refreshes the title.
     */
    private fun setCountry(entry: Country) {
        EventBus.post(LoadingStopEvent())
        // Removing before observing leaves a single config-change observer from this fragment,
        // however often a country is chosen. A true value refetches the country configuration.
        ConfigChangeObserver.getLiveData().removeObservers(viewLifecycleOwner)
        ConfigChangeObserver.getLiveData().observe(viewLifecycleOwner, { value ->
            if (value) {
                apiConfigurationViewModel.fetchCurrentCountryConfiguration(false)
            }
        })
        CountriesViewModel.selectCountry(entry, remoteConfig)
        // The configuration is fetched immediately unless the configuration flag checked here is
        // on and the user is logged in.
        if (!ApiConfigurationViewModel.getApiConfiguration().isMyJumiaEnabled || !UserViewModel.isLoggedIn()) {
            apiConfigurationViewModel.fetchCurrentCountryConfiguration(false)
        }
        updateTitle()
    }

    /**
     * Stores the chosen language and requests its translations without forcing a refresh.
     */
    private fun setLanguage(language: Language) {
        CountriesViewModel.selectLanguage(language)
        apiConfigurationViewModel.getTranslations(language.lanCode, false, false)
    }

    /**
     * The Geocoder uses the device locale. mapsViewModel's geocodedAddress and countryCode live
     * data are observed in onResume. The call is skipped when the fragment has no context.
     */
    private fun reverseGeocode(latitude: Double, longitude: Double) {
        context?.let { context ->
            mapsViewModel.reverseGeocode(latitude, longitude, Geocoder(context, Locale.getDefault()))
        }
    }

    /**
     * Restores the label and map on resume from the shared PlacesViewModel state. Outside the
     * area, a locked selection is treated as a settled camera. A selected prediction shows its
     * primary text and fetches its place. Otherwise the current address is shown and onMapReady
     * reruns. Inside the area, only the current address is shown.
     */
    private fun updateSearchState() {
            if (placesViewModel.outsideArea) {
                if (placesViewModel.selectionLocked) {
                    onCameraIdle()
                } else if (placesViewModel.selectedPrediction != null) {
                    placesViewModel.selectedPrediction?.let { predict ->
                        shouldSearchPlaces = false
                        // Turned off so the geocoder does not overwrite the prediction text while
                        // the map moves to the place.
                        isCameraReverseGeocodeEnabled = false
                        tvLocationResult.text = predict.getPrimaryText(null)
                        fetchPlaceDetails(predict)
                    }
                } else {
                    showCurrentAddress()
                    // Reruns the initial centring with the controller already held, which may
                    // still be null.
                    onMapReady(mapController)
                }
            } else {
                showCurrentAddress()
            }
    }

    /**
     * Writes the stored address line only in flows where the address is editable.
     */
    private fun showCurrentAddress() {
            val address = address
            if (address != null && isAddressEditable) {
                tvLocationResult.text = address.addressLine
            }
    }

    override
    fun getTitle(context: Context?): String? {
        return StringResolver.getInstance().resolve(
            context,
            null,
            getString(R.string.NEXTGEN_MAPS_LOCATION)
        )
    }

    /**
     * Looks up the root layout by the maps_root id and falls back to cl_root, so either host
     * layout works. The status bar style is applied only when the host is
     * MapsLocationSelectionActivity.
     */
    private fun hideSystemDecorations() {
        val activity = getActivity()
        if (activity != null) {
            var locationRootLayout = activity.findViewById<ConstraintLayout>(R.id.maps_root)
            if (null == locationRootLayout) {
                locationRootLayout = activity.findViewById<View>(R.id.cl_root) as ConstraintLayout
            }
            activity.enableEdgeToEdge(locationRootLayout)

            if (activity is MapsLocationSelectionActivity) {
                activity.applyStatusBarStyle()
            }
        }
    }

    /**
     * Reverse geocodes the current fix only when there is a context and the location service is
     * ready. The my-location button is re-enabled either way.
     */
    private fun enableMyLocation() {
        val context = context
        if (context != null && LocationFlowViewModel.isLocationServiceReady()) {
            val location = LocationTracker.currentLocation
            val geocoder = Geocoder(context, Locale.getDefault())
            mapsViewModel.reverseGeocodeLocation(location, geocoder)
        }
        ivMyLocation.isEnabled = true
    }

    /**
     * The target depends on the host. HomeActivity navigates by screen,
     * MapsLocationSelectionActivity switches its search flow, and any other host gets no
     * navigation.
     */
    private fun navigateToAddressForm() {
        val activity = activity
        if (activity is HomeActivity) {
            EventBus.post(NavigateEvent(Screen.COMPLETE_ADDRESS_FORM))
        } else if (activity is MapsLocationSelectionActivity) {
            EventBus.post(SearchAddressState(RxSearchAddress(RxSearchAddress.SearchFlow.COMPLETE_ADDRESS)))
        }
    }

    /**
     * The state is also stored in the activity-scoped AddressViewModel, so onResume can reapply it
     * after the view is recreated.
     */
    private fun setDeliveryButtonState(state: CustomDeliveryHereButton.ButtonState) {
        btnDeliveryHere.applyState(state)
        addressViewModel.deliveryHereButtonState = state
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The map lives in a child fragment. This fragment is passed to getMapAsync as the
        // map-ready callback.
        val mapFragment = MapFragment.newInstance()

        childFragmentManager
            .beginTransaction()
            .replace(R.id.map, mapFragment)
            .commit()
        mapFragment.getMapAsync(this@MapsLocationSelectionFragment)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_maps_location_selection, container, false)
    }

    /**
     * ScreenLock is posted here as well as after each configuration result in onResume.
     */
    override fun onDestroy() {
        super.onDestroy()

        EventBus.post(ScreenLock())
        disposables.clear()
    }

    /**
     * Undoes onResume: event subscriptions, LiveData observers owned by this fragment, pending
     * runnables and a showing country dialog. Without this, each resume would add another observer
     * and subscription.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()

        mainHandler.removeCallbacks(cameraIdleRunnable);
        apiConfigurationViewModel.languageSelectionState.removeObservers(this)
        apiConfigurationViewModel.configurationLiveData.removeObservers(this)
        locationFlowViewModel.reverseResponses.removeObservers(this)
        locationFlowViewModel.addressLiveData.removeObservers(this)
        mapsViewModel.geocodedAddress().removeObservers(this)
        mapsViewModel.countryCode().removeObservers(this)

        uiHandler.removeCallbacks(updateResultRunnable)
        // dismissAllowingStateLoss lets the dialog close even when instance state may already be
        // saved.
        if (countrySheetDialog != null && countrySheetDialog!!.dialog != null && countrySheetDialog!!.dialog!!.isShowing
            && !isDetached
        ) {
            countrySheetDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * After a grant, location updates start and, if GPS is off, the location settings check is
     * shown. After a denial, the denied message is shown for the requested permissions.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (PermissionHelper.isGranted(requestCode, grantResults)) {
            EventBus.post(StartLocationUpdatesEvent())
            if (!LocationSettingsHelper.isGpsEnabled(context)) {
                LocationSettingsHelper.checkLocationSettings(requireActivity(), requireContext())
            }
        } else {
          activity?.let { PermissionHelper.showDeniedMessage(permissions, it) }
        }
    }

    /**
     * Everything registered here is removed in onPause, so the two methods must stay paired.
     */
    override fun onResume() {
        super.onResume()

        hideSystemDecorations()
        initMapsSdk()
        observeAddressState()
        updateSearchState()

        val myLocationDisposable =
            EventBus.listen(MyLocationRequestEvent::class.java).subscribe { requestLocationPermission(false) }
        val countryDisposable = EventBus.listen(CountrySelectedEvent::class.java).subscribe { response -> setCountry(response.country) }
        val languageDisposable = EventBus.listen(LanguageSelectedEvent::class.java).subscribe { event -> setLanguage(event.language) }
        disposables.add(myLocationDisposable)
        disposables.add(countryDisposable)
        disposables.add(languageDisposable)

        // A successful configuration load re-reads the labels from resolved strings, runs the
        // my-location flow with country checking and posts the screen lock. A failure only shows
        // the error and posts the lock.
        apiConfigurationViewModel.configurationLiveData.observe(this, { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    tvMoveLocation.text = StringResolver.getText(
                        context,
                        R.string.NEXTGEN_MOVE_PIN_LOCATION
                    )
                    tvSearchAddress.hint =
                        StringResolver.getText(context, R.string.NEXTGEN_FIND_ADDRESS)
                    tvLocationDetailsTitle.text = StringResolver.getText(
                        context,
                        R.string.NEXTGEN_LOCATION_DETAILS
                    )
                    btnDeliveryHere.setButtonEnabledText(
                        StringResolver.getText(
                            context,
                            R.string.NEXTGEN_DELIVER_HERE_CTA
                        )
                    )

                    btnDeliveryHere.setButtonDisabledText(
                        StringResolver.getText(
                            context,
                            R.string.NEXTGEN_WE_DONT_DELIVER_HERE_CTA
                        )
                    )
                    ConfigChangeObserver.initialize(JumiaFoodApplication.getInstance())
                    updateMyLocation(true)
                    ivMyLocation.isEnabled = true
                    EventBus.post(ScreenLock())
                }

                ResultStatus.FAILURE -> {
                    Toast.makeText(context, resource.error?.message, Toast.LENGTH_LONG).show()
                    EventBus.post(ScreenLock())
                }

                else -> {}
            }
        })

        // A data value of true opens the language picker. False or null does nothing.
        apiConfigurationViewModel.languageSelectionState.observe(this) { resource ->
                val showPicker = resource.data
                if (showPicker != null) {
                    if (showPicker) {
                        showLanguagePicker()
                    }
                }
        }

        // Geocoder results update the label only while isCameraReverseGeocodeEnabled. They also
        // lock the selection and store its coordinates so that updateSearchState and onMapReady
        // can restore it. The label gets the first address line up to its first comma, or empty
        // text.
        mapsViewModel.geocodedAddress().observe(this, { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { geocoded ->
                        shouldSearchPlaces = false
                        if (isCameraReverseGeocodeEnabled) {
                            placesViewModel.selectionLocked = true
                            placesViewModel.selectedLatLng = LatLng(geocoded.latitude, geocoded.longitude)
                            val addressLine = geocoded.getAddressLine(0)?.substringBefore(",") ?: ""
                            tvLocationResult.text = addressLine
                            tvLocationResult.clearFocus()
                        }
                    }
                }
            })

        // Checked once per arming of shouldCheckCountry. A code that does not match the selected
        // country replaces any showing dialog with a new InvalidCountryDialog. Choosing a country
        // applies it, and a null choice opens the full country picker.
        mapsViewModel.countryCode().observe(this, { result ->
                if (result.status == ResultStatus.SUCCESS) {
                    result.data?.let { countryCode ->
                        if (shouldCheckCountry) {
                            shouldCheckCountry = false
                            if (!AddressHelper.isCountryMatching(countryCode)) {
                                val dialog = countrySheetDialog?.dialog
                                if (dialog != null && dialog.isShowing) {
                                    countrySheetDialog?.dismissAllowingStateLoss()
                                }
                                countrySheetDialog = InvalidCountryDialog(
                                    countryCode,
                                    countriesViewModel.getCountries()
                                ) { country ->
                                    if (country != null) {
                                        setCountry(country)
                                    } else {
                                        showCountryPicker()
                                    }
                                }
                                countrySheetDialog?.show(
                                    childFragmentManager,
                                    InvalidCountryDialog::class.simpleName
                                )
                            }
                        }
                    }
                }
            })

        // In onboarding, the current fix is geocoded on every resume.
        if (addressFlow is OnboardingFlow) {
            enableMyLocation()
        }
        // Reapplies the button state saved by setDeliveryButtonState.
        btnDeliveryHere.applyState(addressViewModel.deliveryHereButtonState)
    }

    /**
     * Binds views and activity-scoped view models, then picks the address to edit. A pending
     * address from AddressHolder replaces the initial one, and edit flows replace it with their
     * own address.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (AddressHolder.getPendingAddress() != null) {
            address = AddressHolder.getPendingAddress()
        }

        btnDeliveryHere = view.findViewById(R.id.btn_delivery_here)
        tvMoveLocation = view.findViewById(R.id.tvMoveLocation)
        tvSearchAddress = view.findViewById(R.id.tvSearchAddress)
        tvLocationDetailsTitle = view.findViewById(R.id.tvLocationDetailsTitle)
        tvLocationResult = view.findViewById(R.id.tvLocationResult)
        ivAddressWarning = view.findViewById(R.id.ivAddressWarning)
        ivMyLocation = view.findViewById(R.id.ivMyLocation)
        addressWarning = view.findViewById(R.id.addressWarning)

        addressViewModel = ViewModelProvider(requireActivity()).get(
            AddressViewModel::class.java
        )
        placesViewModel = ViewModelProvider(requireActivity()).get(
            PlacesViewModel::class.java
        )
        apiConfigurationViewModel = ViewModelProvider(requireActivity()).get(
            ApiConfigurationViewModel::class.java
        )

        val bundle = arguments
        if (bundle != null) {
            isUpdateCustomCoordinates = bundle.getBoolean("is_update_custom_coordinates")
        }

        val flow = addressFlow
        if (flow is AddressBookEditFlow) {
            address = flow.address
        } else if (flow is CheckoutAddressBookEditFlow) {
            address = flow.address
        }

        tvSearchAddress.hint = StringResolver.getText(context, R.string.NEXTGEN_FIND_ADDRESS)
        // Address-book flows label the button as save; all other flows use the deliver-here text.
        val ctaText = if (addressFlow.isAddressBookFlow()) {
            StringResolver.getInstance().resolve(
                context,
                null,
                getString(R.string.NEXTGEN_LOCATION_SAVE_BUTTON)
            )
        } else {
            StringResolver.getInstance().resolve(
                context,
                null,
                getString(R.string.NEXTGEN_DELIVER_HERE_CTA)
            )
        }
        btnDeliveryHere.setButtonEnabledText(ctaText)
        setupDeliverButton()

        (requireActivity() as FoodPandaActivity).applyStatusBarStyle()
        setupSearchClick()
    }

    /**
     * The warning icon is shown only when the clear icon is not visible. The banner is shown and
     * the button disabled in either case.
     */
    private fun showAddressWarning() {
        context?.let { context ->
            val clearIcon = requireView().findViewById<ImageView>(R.id.ivAddressLineClear)
            val visibility = clearIcon.visibility
            if (visibility != View.VISIBLE) {
                ivAddressWarning.visibility = View.VISIBLE
            }
            addressWarning.visibility = View.VISIBLE
            setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.DISABLED)
        }
    }

    /**
     * Always zooms to 17. Does nothing before the map is ready.
     */
    private fun moveMapTo(latitude: Double, longitude: Double) {
        val controller = mapController
        if (controller != null) {
            controller.moveCamera(CameraUpdates.newLatLngZoom(LatLng(latitude, longitude), 17.0f))
        }
    }

    /**
     * isAddressScreen is true only for the initial-location path in onMapReady. With permission
     * and GPS on, a running tracker with a fix marks the location as near and moves the map,
     * geocoding it only when isAddressScreen is false; a stopped tracker is started instead. With
     * GPS off, the settings check is shown. Without permission, the tracker asks when the
     * preference allows it; otherwise only a call with isAddressScreen false asks through
     * PermissionHelper.
     */
    private fun requestLocationPermission(isAddressScreen: Boolean) {
        if (PermissionHelper.hasPermissions(
                context,
                permission.ACCESS_FINE_LOCATION,
                permission.ACCESS_COARSE_LOCATION
            )
        ) {
            if (LocationSettingsHelper.isGpsEnabled(context)) {
                if (LocationTracker.isRequestingUpdates) {
                    val location = LocationTracker.currentLocation
                    if (location != null) {
                        LocationFlowViewModel.markNearLocation()
                        updateMyLocation(!isAddressScreen)
                    }
                } else {
                    EventBus.post(StartLocationUpdatesEvent())
                }
            } else {
                LocationSettingsHelper.checkLocationSettings(requireActivity(), requireContext())
            }
        } else {
            if (AppPreferences.isShouldRequestLocationPermission()) {
                LocationTracker.requestLocationPermission(this@MapsLocationSelectionFragment)
            } else if (!isAddressScreen) {
                activity?.let { PermissionHelper.requestLocationPermissions(it) }
            }
        }
    }

    private fun showCountryPicker() {
        showDialog(countriesDialog, "countryPicker", childFragmentManager)
    }

    /**
     * Puts the screen into a loading state and hides the hint, keyboard and warnings. Removing
     * cameraIdleRunnable means a save scheduled by onCameraIdle runs only if this is not called
     * within its two seconds.
     */
    override fun onLoadingStarted(tag: Int) {
        mainHandler.removeCallbacks(cameraIdleRunnable)
        setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.LOADING)
        tvMoveLocation.visibility = View.GONE
        val context = context
        if (context != null) {
            AppUtils.hideKeyboard(context, tvLocationResult)
            tvLocationResult.clearFocus()
            ivAddressWarning.visibility = View.GONE
            addressWarning.visibility = View.GONE
        }
    }

    private fun showLanguagePicker() {
        showDialog(languageDialog, "language_picker", childFragmentManager)
    }

    /**
     * Builds a fresh Address at the camera target. It keeps the previous id and flow type and uses
     * the label text as the street and as address_line1; an empty label leaves the street unset.
     * The area lookup result arrives in addressLiveData, which observeAddressState handles. A null
     * target saves nothing.
     */
    private fun saveCustomLocation(latLng: LatLng?) {
        val addressText = tvLocationResult.text.toString()
        val prevAddress = address

        if (latLng != null) {
            val address = Address()
            if (prevAddress != null) {
                address.id = prevAddress.id
                address.setFlowType(prevAddress.flowType)
            }
            if (addressText.isNotEmpty()) {
                address.addressStreet = addressText
            }
            address.setCustomerLatitude(latLng.latitude)
            address.setCustomerLongitude(latLng.longitude)
            address.setStoreAddressLocally(isStoreAddressLocally)
            address.setFieldsAsMap(mapOf("address_line1" to addressText))

            locationFlowViewModel.getAreaFromCoordinates(address)
        }
    }

    /**
     * Runs once the map exists, and again from updateSearchState. Gestures stay off until the
     * first camera idle.
     */
    override fun onMapReady(controller: MapController?) {
        mapController = controller
        controller?.setOnIdleListener(this@MapsLocationSelectionFragment)
        mapController?.setOnMoveStartedListener(this@MapsLocationSelectionFragment)

        if (mapController != null) {
            val uiSettings = mapController!!.getUiSettings()
            if (uiSettings != null) {
                uiSettings.setScrollGesturesEnabled(false)
                uiSettings.setZoomGesturesEnabled(false)
            }
        }

        // Coming back from outside the area, both flags are consumed. A locked selection recentres
        // the map and reverse geocodes its coordinates.
        if (placesViewModel.outsideArea) {
            placesViewModel.outsideArea = false
            if (placesViewModel.selectionLocked) {
                placesViewModel.selectionLocked = false
                val location = placesViewModel.selectedLatLng
                if (location != null) {
                    moveMapTo(location.latitude, location.longitude)
                    reverseGeocode(location.latitude, location.longitude)
                }
            }
        } else if (isAddressEditable) {
            val address = address
            if (address != null) {
                isCameraReverseGeocodeEnabled = false
                // Saved customer coordinates take precedence; otherwise the map centres on the
                // address's top area.
                if (address.hasCustomerCoordinates()) {
                    moveMapTo(
                        address.customerLatitude.toDouble(),
                        address.customerLongitude.toDouble()
                    )
                } else {
                    moveMapTo(
                        address.topArea.latitude.toDouble(),
                        address.topArea.longitude.toDouble()
                    )
                }
            } else {
                // No address yet: wait for the device location, let the next idle geocode it, and
                // show loading until an area result arrives.
                awaitingInitialLocation = true
                skipNextCameraUpdate = true
                isCameraReverseGeocodeEnabled = true
                requestLocationPermission(true)
                setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.LOADING)
                tvMoveLocation.visibility = View.GONE
            }
        } else {
            // Create flow that is not editing. With permission and GPS, the map centres on the
            // device location and the position is treated as settled at once. Without permission,
            // the user is asked to enable GPS and geocoder results are kept off the label.
            if (PermissionHelper.hasPermissions(context, permission.ACCESS_FINE_LOCATION, permission.ACCESS_COARSE_LOCATION)) {
                if (LocationSettingsHelper.isGpsEnabled(context)) {
                    isCameraReverseGeocodeEnabled = true
                    updateMyLocation(false)
                    onCameraIdle()
                }
            } else {
                tvLocationResult.text = StringResolver.getText(
                    requireContext(),
                    R.string.NEXTGEN_ENABLE_GPS
                )
                isCameraReverseGeocodeEnabled = false
            }
        }
    }

    /**
     * Searches places for the query. Depending on the mode, it fetches the first prediction,
     * fetches every prediction as a batch, or, when there are no predictions, falls back to the
     * stored address and shows the warning.
     */
    private fun searchPlaces(searchQuery: String) {
        placesViewModel.searchPlaces(searchQuery)
            .observe(this) { resource ->
                val response = resource.data
                when (resource.status) {
                    ResultStatus.SUCCESS -> {
                        if (response != null) {
                            val predictions = response.autocompletePredictions
                            if (predictions.isNotEmpty()) {
                                if (isSingleSelectionPending) {
                                    isSingleSelectionPending = false
                                    fetchPlaceDetails(predictions[0])
                                } else if (isBatchingPredictions) {
                                    totalPredictions = predictions.size
                                    for (prediction in predictions) {
                                        fetchPlaceDetails(prediction)
                                    }
                                }
                            } else {
                                // No predictions for a single selection: the map returns to the
                                // stored address, using customer coordinates when both are set and
                                // otherwise the address's own latitude and longitude, and the
                                // warning is shown.
                                if (isSingleSelectionPending) {
                                    skipNextCameraUpdate = false
                                    shouldSearchPlaces = false
                                    val address = address
                                    if (address != null) {
                                        tvLocationResult.text = address.searchAddress ?: ""
                                        if (address.customerLatitude != null && address.customerLongitude != null) {
                                            moveMapTo(
                                                address.customerLatitude.toDouble(),
                                                address.customerLongitude.toDouble()
                                            )
                                        } else {
                                            moveMapTo(address.latitude, address.longitude)
                                        }
                                    }
                                    isSingleSelectionPending = false
                                    showAddressWarning()
                                } else if (isUpdateCustomCoordinates || isBatchingPredictions) {
                                    showAddressWarning()
                                    isSingleSelectionPending = false
                                    isBatchingPredictions = false
                                }
                            }
                        }
                    }

                    ResultStatus.FAILURE -> Toast.makeText(
                        context,
                        resource.error?.localizedMessage,
                        Toast.LENGTH_SHORT
                    ).show()
                    else -> {
                    }
                }
            }
    }

    /**
     * Runs from cameraIdleRunnable and reads the camera target at that moment, not when the save
     * was scheduled.
     */
    private fun saveCurrentMapLocation() {
        val controller = mapController
        val position = if (controller != null) controller.getCameraPosition() else null
        val targetCoordinate = position?.target
        saveCustomLocation(targetCoordinate)
    }

    private fun setupDeliverButton() {
        btnDeliveryHere.setClickListener { view -> onDeliverHereClicked(view) }
    }

    private fun setupSearchClick() {
        tvSearchAddress.setOnClickListener {
            EventBus.post(SearchAddressState(RxSearchAddress(RxSearchAddress.SearchFlow.SEARCH_ADDRESS)))
        }
    }

    /**
     * A non-null area enables the button and hides the hint. A null area or a failure disables the
     * button and shows the move-pin hint.
     */
    private fun observeAddressState() {
        locationFlowViewModel.addressLiveData.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    AddressHolder.session.setSource(AddressHolder.SessionData.Source.MANUAL)
                    if (result.data != null) {
                        setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.ENABLED)
                        tvMoveLocation.visibility = View.GONE
                    } else {
                        tvMoveLocation.visibility = View.VISIBLE
                        setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.DISABLED)
                    }
                }

                ResultStatus.FAILURE -> {
                    tvMoveLocation.visibility = View.VISIBLE
                    setDeliveryButtonState(CustomDeliveryHereButton.ButtonState.DISABLED)
                }

                else -> {
                }
            }
        }
    }
}
