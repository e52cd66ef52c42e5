/*
 * Shows a fixed map preview and a form for finishing a delivery address, then saves the result for
 * the current address flow. On save, the field adapter's values and the chosen label are merged
 * into the current `address`, and `saveAddress` does one of three things: it creates the address
 * through `AddressViewModel`, updates it there, or writes it to `AddressStore` locally. It then
 * leaves through `finishFlow`. The `address`, `selectedLabel` and `addressFieldAdapter` state is
 * shared across these steps. `ToolbarBackControl` keeps pending form fields and the label while
 * the user goes off to re-pick the location, so they come back when the form is rebuilt.
 * `ownsMapSession` decides whether leaving the view commits that state.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.location

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.data.models.configuration.FormElement
import com.global.foodpanda.android.mvvm.data.models.AddressBookCreateFlow
import com.global.foodpanda.android.mvvm.data.models.AddressBookEditFlow
import com.global.foodpanda.android.mvvm.data.models.AddressFlow
import com.global.foodpanda.android.mvvm.data.models.CheckoutAddressBookEditFlow
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.hasAddressDetails
import com.global.foodpanda.android.mvvm.data.models.isCheckoutFlow
import com.global.foodpanda.android.mvvm.presentation.modules.home.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AddressViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.gms.maps.model.LatLng
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AddressField
import unnamed.AddressFieldAdapter
import unnamed.AddressFlowType
import unnamed.AddressStore
import unnamed.AnalyticsLogger
import unnamed.AppConfig
import unnamed.EventBus
import unnamed.HomeScreen
import unnamed.KeyboardUtils
import unnamed.LabelAdapter
import unnamed.MapCameraFactory
import unnamed.MapController
import unnamed.MapFragment
import unnamed.MapOverlayUtils
import unnamed.MapReadyListener
import unnamed.ResultStatus
import unnamed.ScreenEvent
import unnamed.SearchFlowEvent
import unnamed.SessionTracker
import unnamed.ToolbarBackControl
import unnamed.ToolbarEvent
import unnamed.TranslationProvider

/**
 * Implements `MapReadyListener`, so the child map created in `setupMap` hands its controller back
 * through `onMapReady`.
 */
@AndroidEntryPoint
class CompleteAddressFragment : Hilt_CompleteAddressFragment(R.layout.fragment_complete_address), MapReadyListener {
    /**
     * These views are bound in `bindViews`, which runs from `onViewCreated`. Any earlier access
     * throws `UninitializedPropertyAccessException`.
     */
    private lateinit var labelsRecyclerView: RecyclerView

    private lateinit var addressTitle: FoodPandaTextView

    private lateinit var addressSubTitle: FoodPandaTextView

    private lateinit var editLocationTV: FoodPandaTextView

    private lateinit var addressDescriptionSection: LinearLayoutCompat

    private lateinit var addressFieldRV: RecyclerView

    private lateinit var saveDeliveryAddressBTN: FoodPandaButton

    /**
     * Stays null until the map reports ready. `onResume` passes the stored value back into
     * `onMapReady` to re-apply the camera.
     */
    private var mapController: MapController? = null

    /**
     * Holds an `AddressLabel` id, or null when no label is chosen. `resolveSelectedLabel` and
     * label taps set it, and on save it is written into the address's "label" field.
     */
    private var selectedLabel: Int? = null

    private var addressFieldAdapter: AddressFieldAdapter? = null

    /**
     * Read once, when the fragment is constructed. It is only used when `ToolbarBackControl` has
     * no saved form fields.
     */
    private val addressFormElements: ArrayList<FormElement> =
        ApiConfigurationViewModel.current().customerAddressConfiguration.formElements

    /**
     * Taken from the store when the fragment is constructed. `refreshAddressText` replaces it on
     * every resume.
     */
    private var address: Address? = AddressStore.currentAddress()

    // Snapshot of the fields on entry, used to detect whether anything was edited
    private val originalFields: HashMap<String, String> = HashMap<String, String>(address?.fieldsAsMap.orEmpty())
    private val translator: TranslationProvider = TranslationProvider.get()

    /**
     * Scoped to the host activity, not this fragment. It is lazy because `requireActivity` throws
     * before the fragment is attached.
     */
    private val addressViewModel: AddressViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)
    }

    /**
     * Cleared by `confirmMapLocation`, so `onDestroyView` skips its commit when the user leaves
     * only to re-pick the location.
     */
    private var ownsMapSession: Boolean = true

    /**
     * Changes the current address in place. It resets `id` to 0 and `flowType` to GPS, clears
     * building, apartment, floor, instructions and other, then rebuilds `formattedAddress` from
     * `addressLine`, the fields map, the top area and the selected city.
     */
    private fun updateFormattedAddress() {
        val address: Address? = this.address
        if (address != null) {
            address.id = 0
            address.flowType = AddressFlowType.GPS
            address.building = ""
            address.apartment = ""
            address.floor = ""
            address.deliveryInstructions = ""
            address.addressOther = ""
            address.formattedAddress =
                ToolbarBackControl.getFormattedAddress(
                    address.addressLine,
                    address.fieldsAsMap,
                    topArea = this.address?.topArea,
                    selectedCity = this.address?.selectedCity,
                )
        }
    }

    private fun saveAddress() {
        val address: Address? = this.address
        if (address != null) {
            // Map equality against the entry snapshot. If the merged values match what was there
            // on entry, the flow exits without creating, updating or storing anything.
            if (this.originalFields == address.fieldsAsMap) {
                finishFlow()
                return
            }
            // Create and edit flows go through the view model. Every other flow keeps the address
            // locally in `AddressStore`.
            when (getFlowType()) {
                is AddressBookCreateFlow -> createNewAddress()
                is AddressBookEditFlow, is CheckoutAddressBookEditFlow -> updateAddress()
                else -> {
                    updateFormattedAddress()
                    // Top area and selected city go into the store before the address itself.
                    // `needToChangeFlow` is false in checkout flows.
                    SessionTracker.setActive(true)
                    AddressStore.apply {
                        setTopArea(this@CompleteAddressFragment.address?.topArea)
                        setSelectedCity(this@CompleteAddressFragment.address?.selectedCity)
                        saveAddress(
                            address = this@CompleteAddressFragment.address,
                            needToChangeFlow = !getFlowType().isCheckoutFlow(),
                        )
                        setSource(AddressStore.Source.GPS)
                    }
                    finishFlow()
                }
            }
            // Runs after every branch except the unchanged-fields early return. In the create and
            // update branches it runs before their observed results arrive.
            ToolbarBackControl.commit()
        }
    }

    /**
     * Splits the formatted address into a title and subtitle. Example: "12 Main St\nDowntown,
     * Cairo" becomes "12 Main St, Downtown, Cairo", giving the title "12 Main St" and the subtitle
     * "Downtown, Cairo". With no comma at all, both `substringBefore` and `substringAfter` return
     * the whole string, so the title and subtitle show the same text.
     */
    private fun refreshAddressText() {
        address = AddressStore.currentAddress()
        addressDescriptionSection.isVisible = !address?.formattedAddress.isNullOrBlank()
        val addressLine1: String? =
            if (isAddressLine1Missing()) {
                address?.addressLine1
            } else {
                address?.formattedAddress?.replace("\n", ", ")?.substringBefore(",")?.trim()
            }
        val areas: String? =
            if (isAreasMissing()) {
                address?.areas
            } else {
                address?.formattedAddress?.replace("\n", ", ")?.substringAfter(",")?.trim()
            }
        addressTitle.text = addressLine1
        // Each text view is hidden when its text is null or blank, so a missing part leaves no
        // empty row.
        addressTitle.isVisible = !addressTitle.text.isNullOrBlank()
        addressSubTitle.text = areas
        addressSubTitle.isVisible = !addressSubTitle.text.isNullOrBlank()
    }

    /**
     * Scroll and zoom are disabled, so the map acts as a fixed preview. The camera goes to zoom 17
     * on the customer coordinates when the address has them, and otherwise on the top area's
     * coordinates. When called with null from `onResume`, every step here is skipped.
     */
    override fun onMapReady(map: MapController?) {
        mapController = map
        map?.uiSettings()?.apply {
            setScrollEnabled(false)
            setZoomEnabled(false)
        }
        // With a null address the camera stays where it is, but the point-picked listener is still
        // set.
        address?.let {
            if (it.hasCustomerCoordinates()) {
                mapController?.moveCamera(
                    factory =
                        MapCameraFactory.zoomTo(
                            position =
                                LatLng(
                                    it.customerLatitude.toDouble(),
                                    it.customerLongitude.toDouble(),
                                ),
                            zoom = 17.0f,
                        ),
                )
            } else {
                mapController?.moveCamera(
                    factory =
                        MapCameraFactory.zoomTo(
                            position =
                                LatLng(
                                    it.topArea.latitude.toDouble(),
                                    it.topArea.longitude.toDouble(),
                                ),
                            zoom = 17.0f,
                        ),
                )
            }
        }
        // Picking a point on the preview takes the same path as tapping the edit-location text.
        mapController?.setOnPointPicked { confirmMapLocation() }
    }

    /**
     * The list order sets the indices that `setupLabelsRecyclerView` maps: 0 is home, 1 is work, 2
     * is other.
     */
    private fun buildLabelItems(context: Context): ArrayList<Pair<String?, Drawable?>> {
        return arrayListOf(
            Pair<String?, Drawable?>(
                context.getString(R.string.NEXTGEN_LABEL_HOME),
                ContextCompat.getDrawable(context, R.drawable.ic_home_address_label),
            ),
            Pair<String?, Drawable?>(
                context.getString(R.string.NEXTGEN_LABEL_WORK),
                ContextCompat.getDrawable(context, R.drawable.ic_work_address_label),
            ),
            Pair<String?, Drawable?>(
                context.getString(R.string.NEXTGEN_LABEL_OTHER),
                ContextCompat.getDrawable(context, R.drawable.ic_other_address_label),
            ),
        )
    }

    /**
     * Fields already held by `ToolbarBackControl`, such as those saved by `confirmMapLocation`
     * before leaving for the map, take priority. This lets edits survive a trip to re-pick the
     * location. Otherwise the fields are built fresh from the configured form elements.
     */
    private fun setupAddressFields() {
        val existing: ArrayList<AddressField> = ToolbarBackControl.getFormFields()
        val fields: ArrayList<AddressField> =
            if (existing.isEmpty())
                ToolbarBackControl.buildFormFields(addressFormElements)
            else
                existing
        addressFieldAdapter =
            AddressFieldAdapter(
                fields = fields,
                address = address,
                hasAddressDetails = getFlowType().hasAddressDetails(),
            )
        addressFieldRV.adapter = addressFieldAdapter
    }

    private fun setupLabelsRecyclerView() {
        labelsRecyclerView.isVisible = true
        // A row-direction Flexbox with wrapping lays the label chips out left to right and moves
        // them to a new line when space runs out.
        val layoutManager = FlexboxLayoutManager(labelsRecyclerView.context)
        layoutManager.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        labelsRecyclerView.layoutManager = layoutManager
        labelsRecyclerView.adapter =
            LabelAdapter(buildLabelItems(requireContext()), resolveSelectedLabel()) { selection ->
                when (selection) {
                    // Tapped indices become `AddressLabel` ids, so index 1 gives id 2 (WORK). Any
                    // other index leaves the previous selection unchanged.
                    0 -> selectedLabel = AddressLabel.HOME.id
                    1 -> selectedLabel = AddressLabel.WORK.id
                    2 -> selectedLabel = AddressLabel.OTHER.id
                }
            }
    }

    /**
     * Called from `onCreate`, before any view exists. The transaction commit is asynchronous, and
     * the listener is set on the new instance right after.
     */
    private fun setupMap() {
        val mapFragment = MapFragment.newInstance()
        childFragmentManager.beginTransaction()
            .replace(R.id.map, mapFragment)
            .commit()
        mapFragment.setListener(this)
    }

    private fun setupToolbar() {
        // If translation returns null, the toolbar title falls back to an empty string.
        EventBus.post(
            event =
                ToolbarEvent(
                    ToolbarItem(
                        translator.translate(
                            context,
                            null,
                            getString(R.string.NEXTGEN_COMPLETE_ADDRESS),
                        ) ?: "",
                        true,
                    ),
                ),
        )
    }

    private fun hideMapsOverlay() {
        val activity = activity
        if (activity != null) {
            // Uses `maps_root` when the host layout has it and `cl_root` otherwise. The overlay is
            // hidden over that view.
            val rootView = activity.findViewById<ConstraintLayout>(R.id.maps_root) ?: activity.findViewById(R.id.cl_root)
            MapOverlayUtils.hide(activity, rootView)
            if (activity is MapsLocationSelectionActivity) {
                activity.recenterToCurrentLocation()
            }
        }
    }

    /**
     * Always hides the keyboard. Inside `HomeActivity` it posts an event to return to the home
     * screen, and inside `MapsLocationSelectionActivity` it finishes that activity. Any other host
     * gets no navigation.
     */
    private fun finishFlow() {
        KeyboardUtils.hide(requireContext(), saveDeliveryAddressBTN)
        val activity = activity
        if (activity is HomeActivity) {
            EventBus.post(event = ScreenEvent(HomeScreen.HOME))
        } else if (activity is MapsLocationSelectionActivity) {
            activity.finish()
        }
    }

    /**
     * The save listener is removed before the view model call, so further taps do nothing while
     * the request runs. It is put back only on failure, along with a toast showing the error
     * message. When `fieldsAsMap` is null, nothing happens and the listener stays attached.
     */
    private fun createNewAddress() {
        val address = address
        if (address != null) {
            val fields = address.fieldsAsMap
            if (fields != null) {
                detachSaveListener()
                addressViewModel.setFields(fields = fields)
                addressViewModel.createResult().observe(viewLifecycleOwner) { result ->
                    if (result.status == ResultStatus.SUCCESS) {
                        finishFlow()
                    } else if (result.status == ResultStatus.FAILURE) {
                        attachSaveListener()
                        Toast.makeText(context, result.error?.message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }

    /**
     * Sends the address id and merged fields to the view model with the save button detached. On
     * success, the session's location is updated only if the store's selected address has the same
     * id as the edited one. `finishFlow` runs either way. On failure, the listener is restored and
     * the error is shown in a toast.
     */
    private fun updateAddress() {
        val address = address
        if (address != null) {
            val fields = address.fieldsAsMap
            if (fields != null) {
                this.address?.let {
                    detachSaveListener()
                    addressViewModel.updateAddress(it.id, fields)
                }
                addressViewModel.updateResult().observe(viewLifecycleOwner) { result ->
                    if (result.status == ResultStatus.SUCCESS) {
                        val address = result.data
                        val savedAddress = AddressStore.selectedAddress()
                        if (address != null && savedAddress?.id == this@CompleteAddressFragment.address?.id) {
                            SessionTracker.setActive(true)
                            LocationFlowViewModel.updateAddress(
                                address,
                                needToChangeFlow = !getFlowType().isCheckoutFlow(),
                            )
                        }
                        finishFlow()
                    } else if (result.status == ResultStatus.FAILURE) {
                        attachSaveListener()
                        Toast.makeText(context, result.error?.message, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }
        }
    }

    private fun confirmMapLocation() {
        // Cleared first, so the coming view teardown does not commit through `onDestroyView`.
        ownsMapSession = false
        val hasPendingFields = ToolbarBackControl.hasPendingFields()
        // With pending fields, the current form values and any chosen label are saved, so
        // `setupAddressFields` and `resolveSelectedLabel` can restore them on return. Otherwise
        // the pending flag is set and committed.
        if (hasPendingFields) {
            val fields = addressFieldAdapter?.currentFields()
            if (fields != null) {
                ToolbarBackControl.saveFields(fields = fields)
            }
            selectedLabel?.let { ToolbarBackControl.saveSelectedLabel(selectedLabel = it) }
        } else {
            ToolbarBackControl.setPendingFlag(true)
            ToolbarBackControl.commit()
        }
        // Inside the map selection activity, a search-flow event in edit-location mode is posted.
        // Any other host simply navigates back.
        if (activity is MapsLocationSelectionActivity) {
            EventBus.post(
                event =
                    SearchFlowEvent(rxSearchAddress = RxSearchAddress(RxSearchAddress.SearchFlow.EDIT_ADDRESS_LOCATION)),
            )
        } else {
            activity?.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Creating the map here means it is requested once per fragment instance, not once per
        // view.
        setupMap()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Skipped after `confirmMapLocation`, so the pending state it saved is not committed a
        // second time.
        if (ownsMapSession) {
            ToolbarBackControl.commit()
        }
    }

    /**
     * Order matters: the overlay is hidden and the tracking call is made, then `address` is
     * reloaded before the camera is re-applied, so the camera uses the refreshed address.
     */
    override fun onResume() {
        super.onResume()
        hideMapsOverlay()
        requestLocationPermission()
        refreshAddressText()
        onMapReady(mapController)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Must come first, because the setups after it use the lateinit views. The cast below
        // throws if the host is not a `FoodPandaActivity`.
        bindViews(view)
        setupAddressFields()
        setupLabelsRecyclerView()
        setupToolbar()
        (requireActivity() as FoodPandaActivity).actionBar?.hide()
    }

    /**
     * A stored label other than NONE always wins. Otherwise, only flows with address details read
     * the "label" field. For example, "2" resolves to WORK, while "0" or "7" resolve to null. A
     * non-numeric value makes `toInt` throw `NumberFormatException`. The result is also saved to
     * `selectedLabel`.
     */
    private fun resolveSelectedLabel(): Int? {
        val existingLabel = ToolbarBackControl.getSelectedLabelId()
        val updatedId =
            when {
                existingLabel == AddressLabel.NONE.id -> {
                    if (getFlowType().hasAddressDetails()) {
                        if (address?.fieldsAsMap?.get("label") != null) {
                            when (address?.fieldsAsMap?.get("label")?.toInt()) {
                                AddressLabel.HOME.id -> AddressLabel.HOME.id
                                AddressLabel.WORK.id -> AddressLabel.WORK.id
                                AddressLabel.OTHER.id -> AddressLabel.OTHER.id
                                else -> null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }

                else -> {
                    ToolbarBackControl.getSelectedLabelId()
                }
            }
        selectedLabel = updatedId
        return updatedId
    }

    private fun isAddressLine1Missing(): Boolean {
        return when {
            address?.flowType == AddressFlowType.BOOK_ADDRESS || address?.flowType == AddressFlowType.LAST_ADDRESS -> {
                !address?.addressLine1.isNullOrEmpty()
            }

            else -> {
                false
            }
        }
    }

    /**
     * Same rule as the address-line check, applied to `areas`. When true, the subtitle shows
     * `areas` directly.
     */
    private fun isAreasMissing(): Boolean {
        return when {
            address?.flowType == AddressFlowType.BOOK_ADDRESS || address?.flowType == AddressFlowType.LAST_ADDRESS -> {
                !address?.areas.isNullOrEmpty()
            }

            else -> {
                false
            }
        }
    }

    private fun bindViews(view: View) {
        labelsRecyclerView = view.findViewById(R.id.addressLabels_RV)
        addressTitle = view.findViewById(R.id.addressTitle_TV)
        addressSubTitle = view.findViewById(R.id.addressSubTitle_TV)
        editLocationTV = view.findViewById(R.id.editLocation_TV)
        addressDescriptionSection = view.findViewById(R.id.addressDescription_TV)
        addressFieldRV = view.findViewById(R.id.addressFields_RV)
        saveDeliveryAddressBTN = view.findViewById(R.id.saveDeliveryAddress_BTN)
        // Set here rather than in the layout, so the label goes through the translator.
        saveDeliveryAddressBTN.text =
            translator.translate(
                context,
                null,
                getString(R.string.NEXTGEN_SAVE_DELIVERY_ADDRESS),
            )
        attachSaveListener()
        editLocationTV.setOnClickListener {
            confirmMapLocation()
        }
    }

    /**
     * Hands the activity and the current `AppConfig` to the analytics logger's track call. No
     * other work is done here.
     */
    private fun requestLocationPermission() {
        AnalyticsLogger.get().track(
            requireActivity(),
            AppConfig.current(),
        )
    }

    /**
     * Id 0 means no label. Ids are stored in the address's "label" field as strings, such as "1"
     * for HOME.
     */
    private enum class AddressLabel(val id: Int?) {
        NONE(0),
        HOME(1),
        WORK(2),
        OTHER(3),
    }

    /**
     * Removing the listener blocks repeat saves while a create or update request is running.
     */
    private fun detachSaveListener() {
        saveDeliveryAddressBTN.setOnClickListener(null)
    }

    private fun attachSaveListener() {
        // An invalid form does nothing here. A valid one is converted to a field map and merged
        // with `putAll`, which overwrites matching keys in the address's own map, the same map
        // that `saveAddress` compares against the entry snapshot. The label is written both as a
        // string field and as `address.label`.
        saveDeliveryAddressBTN.setOnClickListener {
            val adapter = addressFieldAdapter
            if (adapter != null) {
                if (adapter.isValid()) {
                    val fields = ToolbarBackControl.toFieldMap(adapter.collectValues())
                    address?.fieldsAsMap?.putAll(fields)
                    selectedLabel?.let { address?.fieldsAsMap?.put("label", it.toString()) }
                    address?.label = selectedLabel
                    saveAddress()
                }
            }
        }
    }

    /**
     * Read from the view model on every call instead of being cached, so each check sees the flow
     * as it is at that moment.
     */
    private fun getFlowType(): AddressFlow {
        return addressViewModel.currentFlow()
    }
}
