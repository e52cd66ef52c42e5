/*
 * Shows the list of services in a RecyclerView with top and bottom ad views, and sends a chosen
 * service on to the vendor list. On view creation it builds the ads, finds its views, and observes
 * two view model streams. It then asks the view model to check the last order's rating and to load
 * services. A successful result sets the adapter and, when the arguments pick a service, opens
 * that service at once. A scroll listener reports the visible range together with the list and the
 * bottom ad; it is detached in onPause and attached again in onResume or setAdapter.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.content

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.global.foodpanda.android.FoodpandaApplication
import com.global.foodpanda.android.data.models.Service
import com.global.foodpanda.android.data.models.checkout.LastOrder
import com.global.foodpanda.android.data.models.Address
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.jumiafood.android.R
import unnamed.AdSupportHelper
import unnamed.AdViewFactory
import unnamed.AddressStore
import unnamed.AppConfig
import unnamed.EventBus
import unnamed.AppNavigator
import unnamed.AppPreferences
import unnamed.ContextCheckEvent
import unnamed.ContextChecks
import unnamed.OnItemClickListener
import unnamed.OrderStore
import unnamed.RatingDialogFragment
import unnamed.RatingPrimaryActionEvent
import unnamed.RatingSecondaryActionEvent
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.Screen
import unnamed.ScreenTracker
import unnamed.ServicesRecyclerAdapter
import unnamed.ServicesViewModel
import unnamed.NavigateEvent
import unnamed.StartDialogFragment
import unnamed.Translations
import unnamed.ToolbarEvent
import unnamed.AnimationUtils2

class ServicesFragment :
    Fragment(R.layout.fragment_jumia_services_layout),
    OnItemClickListener<Service> {

    // Region Variables
    lateinit var servicesRecyclerView: RecyclerView
    /**
     * Both ad views are created in onViewCreated and destroyed and nulled in onDestroyView, so the
     * adapter and scroll listener may get null outside the view's lifetime.
     */
    var topAd: AdManagerAdView? = null
    var bottomAd: AdManagerAdView? = null
    lateinit var listLoadingView: View

    /**
     * Assigned only on a successful result, before setAdapter runs, so the scroll listener never
     * reads it before it is set.
     */
    lateinit var servicesList: ArrayList<Service>

    /**
     * Scoped to this fragment and built on first access, which happens in onViewCreated.
     */
    private val servicesViewModel: ServicesViewModel by lazy {
        ViewModelProviders.of(this)
            .get(ServicesViewModel::class.java)
    }

    // EndRegion Variables

    object BackPressCallback {

        /**
         * The callback argument is unused; while this fragment's callback is enabled, every back
         * press posts navigation to the map screen instead of the default back behaviour.
         */
        fun handleBack(callback: OnBackPressedCallback) {
            EventBus.post(NavigateEvent(Screen.MAP))
        }
    }

    class RatingDialogListener : RatingDialogFragment.Listener {

        override fun onPrimaryAction() {
            EventBus.post(RatingPrimaryActionEvent())
        }

        override fun onSecondaryAction() {
            EventBus.post(RatingSecondaryActionEvent())
        }

        /**
         * The marker is written only when getString returns something other than null or "rated",
         * so a "rated" value is never overwritten.
         */
        override fun onDismissed(lastOrder: LastOrder) {
            val orderId = lastOrder.orderCode

            val hasRated = AppPreferences.getString(orderId, "rating")

            if (hasRated != null && hasRated != "rated") {
                AppPreferences.putString(orderId, "wont_rate")
            }
        }
    }

    // Region initialRequirements

    private fun onRatingStateChanged(state: Boolean) {
        if (state) showRatingDialog()
    }

    /**
     * Any status other than SUCCESS is ignored, so no adapter is set and the loading view is not
     * cross-faded away.
     */
    fun onServicesResult(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> {
                // A success whose data is null throws here.
                this.servicesList = result.data!! as ArrayList<Service>

                // An empty list leaves the adapter unset and the loading view in place.
                if (servicesList.isNotEmpty()) {
                    val service: Service? = servicesViewModel.getSelectedService(arguments, servicesList)

                    setAdapter(servicesList)

                    // A service picked through the arguments is opened as if its row at the
                    // matching position had been clicked.
                    if (service != null) {
                        this.onListItemClickListener(
                            servicesViewModel.getPosition(
                                service,
                                servicesList
                            ),
                            service
                        )

                        // Clearing the arguments stops a later result, for example after the view
                        // is recreated, from opening the same service again.
                        arguments?.clear()
                    }
                }
            }

            else -> {}
        }
    }

    // Region Private Methods

    fun getLocation(): String {
        val currentAddress: Address? = AddressStore.getCurrentAddress()
        // With no current address the location is empty; newlines become spaces, so "Line A\nLine
        // B" becomes "Line A Line B". A present address with a null formattedAddress throws.
        val formattedAddress = if (currentAddress != null) currentAddress
            .formattedAddress!!
            .replace("\n", " ") else ""
        val location: String = formattedAddress
        return location
    }

    val servicesListScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)

            // The cast holds because onViewCreated always installs a LinearLayoutManager; both
            // positions are read again on every scroll event.
            val firstPosition =
                (servicesRecyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val lastPosition =
                (servicesRecyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            AdSupportHelper.onVisibleItemsChanged(
                firstPosition,
                lastPosition,
                servicesList,
                bottomAd
            )
        }
    }

    // Endregion Private Methods

    // Region Initializer Methods

    override fun onListItemClickListener(
        position: Int,
        item: Service
    ) {
        // The global brand and service are set before navigating, so the vendor list sees the
        // chosen service.
        FoodpandaApplication.setAppBrand(item.serviceBrand)
        FoodpandaApplication.setService(item)
        EventBus.post(NavigateEvent(Screen.VENDOR_LIST))
        AppNavigator.getInstance()
            .setBrand(item.serviceBrand)
        // The item is passed keyed by its position as text; for example, position 2 gives the key
        // "2".
        AppNavigator.getInstance()
            .openVendorList(
                mapOf(
                    position.toString() to item
                ), true
            )
    }

    fun setAdapter(list: ArrayList<Service>) {
        // If a result arrives while the fragment is hidden or detached, no adapter is set, and
        // onResume then skips attaching the scroll listener.
        if (!isVisible || isDetached) {
            return
        }

        servicesRecyclerView.adapter =
            ServicesRecyclerAdapter(requireContext(), list, this, topAd, bottomAd)
        // This listener is removed in onPause and added back here and in onResume.
        servicesRecyclerView.removeOnScrollListener(servicesListScrollListener)
        servicesRecyclerView.addOnScrollListener(servicesListScrollListener)
        AnimationUtils2.crossFade(listLoadingView, servicesRecyclerView, 400)
    }

    // Endregion Initializer Methods

    // Region LifeCycle Methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Passing this fragment as owner ties the callback to its lifecycle, so it is removed when
        // the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this
        ) {
            BackPressCallback.handleBack(this)
        }

        if (ContextChecks.isSatisfied(context)) {
            EventBus.post(ContextCheckEvent())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Checked on every view creation until the preference reports that the start dialog was
        // seen.
        if (!AppPreferences.hasSeenStartDialog()) {
            StartDialogFragment.newInstance()
                .show(childFragmentManager, StartDialogFragment::class.java.simpleName)
        }

        // The superclass inflates the layout given in the constructor.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onPause() {
        super.onPause()
        servicesRecyclerView.removeOnScrollListener(servicesListScrollListener)
    }

    override fun onResume() {
        super.onResume()
        // The adapter is only set after servicesList is assigned, so this check keeps the listener
        // from reading an uninitialized list.
        if (servicesRecyclerView.adapter != null) {
            servicesRecyclerView.removeOnScrollListener(servicesListScrollListener)
            servicesRecyclerView.addOnScrollListener(servicesListScrollListener)
        }
        setupToolbar()
    }

    override fun onDestroyView() {
        // Ads are released before the view goes away; new ones are made in the next onViewCreated.
        topAd?.destroy()
        bottomAd?.destroy()
        topAd = null
        bottomAd = null
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Resets the tracked screen, which onViewCreated sets to the services screen.
        ScreenTracker.setScreen("default")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        AppNavigator.getInstance()
            .attach(requireActivity(), AppConfig.navigationMode())

        topAd = AdViewFactory.create(
            FoodpandaApplication.getContext(),
            AdViewFactory.Placement.SERVICE_LIST_TOP
        )
        bottomAd = AdViewFactory.create(
            FoodpandaApplication.getContext(),
            AdViewFactory.Placement.SERVICE_LIST_BOTTOM
        )
        servicesRecyclerView = view.findViewById(R.id.services_layout)
        listLoadingView = view.findViewById(R.id.loading_view)

        // Observing with viewLifecycleOwner stops delivery when the view is destroyed, so a
        // recreated view does not get duplicate observers.
        servicesViewModel.ratingDialogState().observe(
            viewLifecycleOwner
        ) { state ->
            onRatingStateChanged(state)
        }

        servicesViewModel.servicesResult().observe(
            viewLifecycleOwner
        ) { result ->
            onServicesResult(result)
        }

        // Both requests run after the observers are registered, so their results reach
        // onRatingStateChanged and onServicesResult.
        servicesViewModel.checkLastOrderRating()

        servicesRecyclerView.layoutManager = LinearLayoutManager(context)
        servicesRecyclerView.hasFixedSize()
        servicesRecyclerView.isNestedScrollingEnabled = false
        servicesViewModel.loadServices()

        ScreenTracker.setScreen("services_screen")
    }

    // Endregion LifeCycle Methods


    // Region Initializer Methods

    fun setupToolbar() {
        // The title comes from a translated string and the subtitle from getLocation; the toolbar
        // is updated by posting an event, not by touching views.
        val serviceName = Translations.getInstance()
            .getText(
                context,
                null,
                null,
                R.string.NEXTGEN_DELIVERY_TO_AREA
            )
        val location = getLocation()
        val item = ToolbarItem(
            serviceName,
            location,
            false,
            true
        )
        EventBus.post(
            ToolbarEvent(
                item
            )
        )
    }

    fun showRatingDialog() {
        val lastOrder = OrderStore.getLastOrder()

        // With no stored last order, no dialog is shown; otherwise a fresh listener is attached to
        // each dialog.
        if (lastOrder != null) {
            val ratingType = AppConfig.ratingDialogType()
            RatingDialogFragment.newInstance(
                lastOrder,
                ratingType,
                RatingDialogListener()
            )
                .show(childFragmentManager, RatingDialogFragment::class.java.simpleName)
        }
    }

    // Endregion Initializer Methods
}
