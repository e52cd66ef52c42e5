/*
 * The fragment shows a static map preview and an editable detail form for the session's current
 * address, lets the user pick a label, and saves the result. onCreate attaches a child map
 * fragment whose async callback lands in onMapReady. onViewCreated binds the views and builds the
 * field and label lists, and onResume re-reads the address from the session and recenters the map.
 * Pressing save validates the form, merges its values into the address, and then does one of four
 * things: closes when nothing changed, creates or edits through the shared AddressViewModel, or
 * writes the address into the session. The ownsSession flag decides whether onDestroyView clears
 * the cached form items in AddressHelper. Tapping the map or the edit-location text clears that
 * flag, so the cache survives a trip to location editing.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.completeaddress.fragment

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.custom.activities.FoodPandaActivity
import com.global.foodpanda.android.custom.views.FoodPandaButton
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.mvvm.data.models.AddressBookCreateFlow
import com.global.foodpanda.android.mvvm.data.models.AddressBookEditFlow
import com.global.foodpanda.android.mvvm.data.models.CheckoutAddressBookEditFlow
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.hasAddressDetails
import com.global.foodpanda.android.mvvm.data.models.isCheckoutFlow
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity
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
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import unnamed.AddressFieldsAdapter
import unnamed.AddressHelper
import unnamed.AddressHolder
import unnamed.AddressLabelAdapter
import unnamed.AddressSource
import unnamed.AnalyticsConstants
import unnamed.EventBus
import unnamed.FirebaseEventTracker
import unnamed.AppUtils
import unnamed.RefreshState
import unnamed.CameraUpdates
import unnamed.MapController
import unnamed.MapFragment
import unnamed.MapReadyCallback
import unnamed.NavigateEvent
import unnamed.ResultStatus
import unnamed.Screen
import unnamed.SearchAddressState
import unnamed.StringResolver
import unnamed.ToolbarEvent
import unnamed.resetRootViewBottomMargin

/**
 * Implements MapReadyCallback because setupMapFragment passes this fragment to getMapAsync, which
 * later delivers the map controller to onMapReady.
 */
@AndroidEntryPoint
class CompleteAddressFragment : Hilt_CompleteAddressFragment(R.layout.fragment_complete_address), MapReadyCallback {

    /**
     * Obtained from the activity's ViewModelProvider, so the flow and the create/edit results are
     * shared with other screens in the same activity. It is lazy because requireActivity throws
     * before the fragment is attached.
     */
    private val viewModel: AddressViewModel by lazy {
        ViewModelProvider(requireActivity()).get(AddressViewModel::class.java)
    }

    /**
     * All view fields are assigned in bindViews, so reading them before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var labelsRecyclerView: RecyclerView
    lateinit var addressTitle: FoodPandaTextView
    lateinit var addressSubTitle: FoodPandaTextView
    lateinit var editLocationTV: FoodPandaTextView
    lateinit var addressDescriptionSection: LinearLayoutCompat
    lateinit var addressFieldRV: RecyclerView
    lateinit var saveDeliveryAddressBTN: FoodPandaButton

    /**
     * Read once when the fragment instance is constructed, and used only when no cached form items
     * exist.
     */
    var addressFormElements =
        ApiConfigurationViewModel.getApiConfiguration().customerAddressConfiguration.formElements
    /**
     * Taken from the session at construction and re-read on every resume by refreshAddressDisplay.
     * The save listener and buildFormattedAddress mutate this object in place.
     */
    var address: Address? = AddressHolder.session.currentAddress()
    /**
     * This is a separate HashMap copy, so the later putAll into the address's own map leaves it
     * untouched. saveAddress compares against it to detect an unchanged form. It is null when
     * there is no address or no fields map.
     */
    val initialFields = address?.fieldsAsMap?.let { HashMap(it) }
    /**
     * Stays null until onMapReady receives a controller, and every use goes through a safe call.
     */
    var mapController: MapController? = null

    // Recycler adapters
    private var addressFieldAdapter: AddressFieldsAdapter? = null

    // Address labels
    var selectedLabel: Int? = null

    private val stringResolver = StringResolver.create()

    /**
     * Whether the cached address data is cleared in onDestroyView.
     * False once the user leaves this screen to edit the location.
     */
    private var ownsSession = true

    /**
     * Reads the shared view model on each call, so it always reflects the flow currently set
     * there.
     */
    private fun getCurrentFlow() = viewModel.addressFlow

    /**
     * These ids are what gets written into the "label" field. NONE's 0 is only the comparison
     * value in resolveSelectedLabel. Label list positions 0, 1 and 2 map to ids 1, 2 and 3.
     */
    enum class AddressLabel(val id: Int?) {
        NONE(0), HOME(1), WORK(2), OTHER(3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transaction is only committed here, so the map child fragment is added once this
        // fragment's view with the R.id.map container exists.
        setupMapFragment()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // exitEditFlow sets ownsSession to false, so navigating to location editing keeps the
        // cached form items and the selected label index.
        if (ownsSession) {
            AddressHelper.clearCachedAddresses()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs in this order so the address is re-read from the session before the camera is
        // positioned. On the first resume the controller is usually still null, so the camera
        // moves are skipped until the async callback arrives.
        adjustMapLayout()
        logScreenView()
        refreshAddressDisplay()
        onMapReady(mapController)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // bindViews must run first because the adapter and label setup write into the bound
        // RecyclerViews.
        bindViews(view)

        setupFieldsAdapter()

        setupLabelsList()
        setupToolbar()
        (requireActivity() as FoodPandaActivity).actionBar?.hide()
    }

    private fun bindViews(view: View) {
        labelsRecyclerView = view.findViewById(R.id.addressLabels_RV)
        addressTitle = view.findViewById(R.id.addressTitle_TV)
        addressSubTitle = view.findViewById(R.id.addressSubTitle_TV)
        editLocationTV = view.findViewById(R.id.editLocation_TV)
        addressDescriptionSection = view.findViewById(R.id.addressDescription_TV)
        addressFieldRV = view.findViewById(R.id.addressFields_RV)
        saveDeliveryAddressBTN = view.findViewById(R.id.saveDeliveryAddress_BTN)
        // The button text goes through stringResolver, with the bundled string resource passed as
        // the fallback.
        saveDeliveryAddressBTN.text = stringResolver.resolve(
            context,
            null,
            getString(R.string.NEXTGEN_SAVE_DELIVERY_ADDRESS)
        )
        // The save listener is attached here, detached while a create or edit request is in
        // flight, and reattached on failure.
        attachSaveListener()
        editLocationTV.setOnClickListener { exitEditFlow() }
    }

    private fun logScreenView() {
        FirebaseEventTracker.getInstance().logScreenView(
            requireActivity(),
            AnalyticsConstants.completeAddress
        )
    }

    /**
     * Used only outside the address-book flows. It turns the address into a new GPS address: id 0,
     * cleared free-text fields, and formatted text rebuilt from addressLine, the field map, the
     * top area and the city.
     */
    private fun buildFormattedAddress() {
        // Reset the address to a fresh GPS address and rebuild its formatted text
        address?.apply {
            id = 0
            flowType = AddressSource.GPS
            building = ""
            apartment = ""
            floor = ""
            deliveryInstructions = ""
            addressOther = ""
            formattedAddress = AddressHelper.formatAddress(
                addressLine,
                fieldsAsMap,
                area = address?.topArea,
                city = address?.selectedCity
            )
        }
    }

    /**
     * The order here must match the position-to-label mapping in setupLabelsList: HOME, then WORK,
     * then OTHER.
     */
    private fun buildLabelItems(context: Context): ArrayList<Pair<String, Drawable?>> {
        return arrayListOf(
            Pair(
                context.getString(R.string.NEXTGEN_LABEL_HOME),
                ContextCompat.getDrawable(context, R.drawable.ic_home_address_label)
            ),
            Pair(
                context.getString(R.string.NEXTGEN_LABEL_WORK),
                ContextCompat.getDrawable(context, R.drawable.ic_work_address_label)
            ),
            Pair(
                context.getString(R.string.NEXTGEN_LABEL_OTHER),
                ContextCompat.getDrawable(context, R.drawable.ic_other_address_label)
            )
        )
    }

    private fun setupFieldsAdapter() {
        // Cached items left by exitEditFlow take priority, so the user's entries survive a round
        // trip to location editing. The configuration's form elements are used only when the cache
        // is empty.
        val formItems = AddressHelper.buildFormItemsFromCache().ifEmpty {
            AddressHelper.buildFormItems(addressFormElements)
        }
        // Also passes whether the current flow carries address details.
        addressFieldAdapter = AddressFieldsAdapter(
            formItems,
            address,
            getCurrentFlow().hasAddressDetails()
        )
        addressFieldRV.adapter = addressFieldAdapter
    }

    private fun setupLabelsList() {
        labelsRecyclerView.apply {
            visibility = View.VISIBLE
            // Lay the labels out in a wrapping row
            layoutManager = FlexboxLayoutManager(context).apply {
                flexDirection = FlexDirection.ROW
                flexWrap = FlexWrap.WRAP
                justifyContent = JustifyContent.FLEX_START
            }
            // resolveSelectedLabel also stores its result in selectedLabel, so the preselected
            // chip and the saved label start out equal. In the click callback, position 1 becomes
            // WORK id 2, and positions outside 0 to 2 are ignored.
            adapter = AddressLabelAdapter(
                labels = buildLabelItems(context = this@CompleteAddressFragment.requireContext()),
                preselectedLabel = resolveSelectedLabel()
            ) { position ->
                when (position) {
                    0 -> setSelectedLabel(AddressLabel.HOME.id)
                    1 -> setSelectedLabel(AddressLabel.WORK.id)
                    2 -> setSelectedLabel(AddressLabel.OTHER.id)
                }
            }
        }
    }

    private fun setupToolbar() {
        // The toolbar is set through a bus event rather than directly. A null resolved title
        // becomes an empty string.
        EventBus.post(
            ToolbarEvent(
                item = ToolbarItem(
                    title = stringResolver.resolve(
                        context,
                        null,
                        getString(R.string.NEXTGEN_COMPLETE_ADDRESS)
                    ).orEmpty(),
                    withCloseButton = true
                )
            )
        )
    }

    /**
     * The JVM name is renamed because the public var selectedLabel already generates a setter with
     * the same signature.
     */
    @JvmName("applySelectedLabel")
    private fun setSelectedLabel(label: Int?) {
        selectedLabel = label
    }

    /**
     * Uses the maps_root layout when present and cl_root otherwise. The maps activity also
     * switches to its complete-address toolbar.
     */
    private fun adjustMapLayout() {
        activity?.let { hostActivity ->
            val rootLayout = hostActivity.findViewById<ConstraintLayout>(R.id.maps_root)
                ?: hostActivity.findViewById(R.id.cl_root)
            hostActivity.resetRootViewBottomMargin(rootLayout)
            if (hostActivity is MapsLocationSelectionActivity) hostActivity.setupCompleteAddressToolbar()
        }
    }

    /**
     * Scroll and zoom gestures are disabled so the map acts as a fixed preview at zoom 17. It is
     * centered on the customer coordinates when the address has them, and on the top area's
     * coordinates otherwise.
     */
    override fun onMapReady(mapController: MapController?) {
        this.mapController = mapController
        this.mapController?.uiSettings?.apply {
            isScrollGesturesEnabled = false
            isZoomGesturesEnabled = false
        }
        // With a null address the camera is not moved, but the click listener below is still
        // installed.
        address?.let { address ->
            if (address.hasCustomerCoordinates()) {
                mapController?.moveCamera(
                    CameraUpdates.newLatLngZoom(
                        LatLng(
                            address.customerLatitude.toDouble(),
                            address.customerLongitude.toDouble()
                        ),
                        17f
                    )
                )
            } else {
                mapController?.moveCamera(
                    CameraUpdates.newLatLngZoom(
                        LatLng(
                            address.topArea.latitude.toDouble(),
                            address.topArea.longitude.toDouble()
                        ),
                        17f
                    )
                )
            }
        }

        // clicking the map will lead to change of location
        mapController?.setOnMapClickListener { exitEditFlow() }
    }

    private fun setupMapFragment() {
        val mapFragment: MapFragment = MapFragment.newInstance()
        childFragmentManager.beginTransaction().replace(
            R.id.map, mapFragment
        ).commit()
        mapFragment.getMapAsync(this)
    }

    /**
     * Returns silently when there is no address or no field map. The listener is detached to block
     * repeated taps, and old observers are removed so repeated saves do not stack callbacks.
     * SUCCESS closes the screen, FAILURE reattaches the listener and shows the error, and any
     * other status is ignored.
     */
    fun createAddress() {
        val fields = address?.fieldsAsMap ?: return
        detachSaveListener()
        viewModel.createAddress(fields)
        viewModel.createAddressResult.removeObservers(viewLifecycleOwner)
        viewModel.createAddressResult.observe(viewLifecycleOwner) { resource ->
            if (resource.status == ResultStatus.SUCCESS) {
                closeScreen()
            } else if (resource.status == ResultStatus.FAILURE) {
                attachSaveListener()
                Toast.makeText(context, resource.error?.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * The edit request is sent only when the address has an id.
     */
    fun updateAddress() {
        val fields = address?.fieldsAsMap ?: return
        address?.id?.let { id ->
            detachSaveListener()
            viewModel.editAddress(id, fields)
        }
        viewModel.editAddressResult.removeObservers(viewLifecycleOwner)
        viewModel.editAddressResult.observe(viewLifecycleOwner) { resource ->
            if (resource.status == ResultStatus.SUCCESS) {
                val address = resource.data
                // Re-sync the location when the edited address is the last used one
                val lastAddress = AddressHolder.session.lastAddress()
                // Example: if the last used address has id 42 and this address has id 42, a
                // refresh is requested and the returned address is saved as the location. With id
                // 7, the screen just closes. The selected location is stored only outside checkout
                // flows.
                if (address != null && lastAddress?.id == this.address?.id) {
                    RefreshState.setRefreshRequested(true)
                    LocationFlowViewModel.saveAddress(
                        address,
                        storeSelectedLocation = !getCurrentFlow().isCheckoutFlow()
                    )
                }

                closeScreen()
            } else if (resource.status == ResultStatus.FAILURE) {
                attachSaveListener()
                Toast.makeText(context, resource.error?.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * When saved addresses exist, the form items and selected label are cached for the return
     * trip. Otherwise location is re-enabled and the cache is cleared. Inside the maps activity, a
     * search-state event starts the edit-location search; elsewhere the activity handles back.
     */
    private fun exitEditFlow() {
        // Keep the cached form data when leaving this screen to edit the location
        ownsSession = false

        // We do not clear and reset, and also keep updated with current changes
        if (AddressHelper.hasSavedAddresses()) {
            addressFieldAdapter?.formItems?.let(AddressHelper::cacheFormItems)

            // update the selected index
            selectedLabel?.let(AddressHelper::setSelectedAddressIndex)
        } else {
            // Else reset and clear all to default state
            AddressHelper.setLocationEnabled(true)
            AddressHelper.clearCachedAddresses()
        }

        if (activity is MapsLocationSelectionActivity) {
            EventBus.post(
                SearchAddressState(
                    RxSearchAddress(RxSearchAddress.SearchFlow.EDIT_ADDRESS_LOCATION)
                )
            )
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * A non-zero value from getSavedAddressCount wins and is used directly as the label, so 2
     * preselects WORK. Otherwise, in flows with address details, the "label" field is parsed: 1 to
     * 3 map to their labels, and any other number gives null. toInt throws on non-numeric text.
     */
    private fun resolveSelectedLabel(): Int? {
        val resolvedLabel = when {
            AddressHelper.getSavedAddressCount() != AddressLabel.NONE.id -> {
                AddressHelper.getSavedAddressCount()
            }

            getCurrentFlow().hasAddressDetails() -> {
                when (address?.fieldsAsMap?.get("label")?.toInt()) {
                    AddressLabel.HOME.id -> AddressLabel.HOME.id
                    AddressLabel.WORK.id -> AddressLabel.WORK.id
                    AddressLabel.OTHER.id -> AddressLabel.OTHER.id
                    else -> null
                }
            }

            else -> null
        }

        setSelectedLabel(resolvedLabel)
        return resolvedLabel
    }

    /**
     * Title and subtitle come from addressLine1 and areas only for book and last-used addresses.
     * Otherwise they split the formatted text at the first comma, so "12 Main St\nDowntown, Lagos"
     * gives "12 Main St" and "Downtown, Lagos". With no comma, substringBefore and substringAfter
     * both return the whole text, and both lines show it.
     */
    private fun refreshAddressDisplay() {
        address = AddressHolder.session.currentAddress()

        addressDescriptionSection.apply {
            visibility = if (address?.formattedAddress.isNullOrBlank()) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        val title = if (hasAddressLine1()) {
            address?.addressLine1
        } else {
            address?.formattedAddress?.replace("\n", ", ")
                ?.substringBefore(",")
                ?.trim()
        }

        val subtitle = if (hasAreas()) {
            address?.areas
        } else {
            address?.formattedAddress?.replace("\n", ", ")
                ?.substringAfter(",")
                ?.trim()
        }

        addressTitle.apply {
            text = title
            visibility = if (this.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
        addressSubTitle.apply {
            text = subtitle
            visibility = if (this.text.isNullOrBlank()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Other sources always return false, so their title comes from the formatted address.
     */
    private fun hasAddressLine1(): Boolean {
        return if (address?.flowType == AddressSource.BOOK_ADDRESS ||
            address?.flowType == AddressSource.LAST_ADDRESS
        ) {
            !address?.addressLine1.isNullOrEmpty()
        } else {
            false
        }
    }

    /**
     * Same source rule as hasAddressLine1, applied to the areas text used as the subtitle.
     */
    private fun hasAreas(): Boolean {
        return if (address?.flowType == AddressSource.BOOK_ADDRESS ||
            address?.flowType == AddressSource.LAST_ADDRESS
        ) {
            !address?.areas.isNullOrEmpty()
        } else {
            false
        }
    }

    private fun detachSaveListener() {
        saveDeliveryAddressBTN.setOnClickListener(null)
    }

    /**
     * Nothing happens unless the adapter reports a valid form. The form values are merged into the
     * address's own map, and the label is written both as a string field and as the label
     * property. A null selection leaves any earlier "label" entry in the map.
     */
    private fun attachSaveListener() {
        saveDeliveryAddressBTN.setOnClickListener {
            addressFieldAdapter?.let { adapter ->
                if (adapter.isValid()) {
                    val locationFields = AddressHelper.toFormFieldMap(adapter.items)
                    address?.fieldsAsMap?.apply {
                        putAll(locationFields)
                        selectedLabel?.let { put("label", it.toString()) }
                    }
                    address?.label = selectedLabel
                    saveAddress()
                }
            }
        }
    }

    /**
     * When a non-empty initial copy equals the merged fields, the screen closes without any
     * request. Otherwise the flow type picks create, edit, or a direct session update as a GPS
     * address.
     */
    private fun saveAddress() {
        if (address == null) return

        // If fields haven't changed, just close the screen
        val fieldsAsMap = address?.fieldsAsMap
        if (initialFields != null &&
            initialFields.isNotEmpty() &&
            initialFields == fieldsAsMap
        ) {
            closeScreen()
            return
        }

        when (getCurrentFlow()) {
            is AddressBookCreateFlow -> createAddress()
            is AddressBookEditFlow, is CheckoutAddressBookEditFlow -> updateAddress()
            else -> {
                buildFormattedAddress()
                RefreshState.setRefreshRequested(true)
                AddressHolder.session.setTopArea(address?.topArea)
                AddressHolder.session.setSelectedCity(address?.selectedCity)
                AddressHolder.session.setAddress(address, !getCurrentFlow().isCheckoutFlow())
                AddressHolder.session.setSource(AddressHolder.SessionData.Source.GPS)
                closeScreen(true)
            }
        }
        // This runs right after the create or edit request is sent, not after its result arrives.
        AddressHelper.clearCachedAddresses()
    }

    /**
     * HomeActivity navigates home through the bus. The maps activity finishes, reporting RESULT_OK
     * only for the session-update path. Any other host activity gets only the keyboard hidden.
     */
    private fun closeScreen(fromGPS: Boolean = false) {
        AppUtils.hideKeyboard(requireContext(), saveDeliveryAddressBTN)
        when (val activity = activity) {
            is HomeActivity -> EventBus.post(NavigateEvent(Screen.HOME))
            is MapsLocationSelectionActivity -> {
                if (fromGPS) {
                    activity.setResult(Activity.RESULT_OK)
                }
                activity.finish()
            }
        }
    }

}
