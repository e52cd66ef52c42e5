package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.WindowManager
import android.webkit.URLUtil
import android.widget.RelativeLayout
import androidx.lifecycle.ViewModelLazy
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.NavHostFragment
import com.global.foodpanda.android.activities.OrderStatusActivity
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.mvvm.data.models.BottomSheetFlow
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.maps.activity.MapsLocationSelectionActivity
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.EnableLocationFragment
import com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment.MapsLocationSelectionFragment
import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel
import com.global.foodpanda.android.mvvm.presentation.modules.home.InitMobileAdsCoroutine
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.gms.security.ProviderInstaller
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ConfigChangeObserver
import com.global.foodpanda.android.mvvm.data.models.RxMenu
import unnamed.LocationBottomSheet
import unnamed.AddressFlowState
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.AppUpdateParser
import unnamed.UtilityFunctions
import unnamed.HomeExperiment
import unnamed.HomeFragmentDirections
import unnamed.AddressHolder
import unnamed.FirebaseEventTracker
import unnamed.LogOutConfirmationDialog
import unnamed.ReferralRewardText
import unnamed.RemoteConfigWrapper
import unnamed.ResultStatus
import unnamed.RxMenuEvent
import unnamed.SavedAddressesEvent
import unnamed.RxAddressChangedEvent
import unnamed.RxAddressDialogEvent
import unnamed.EventBus
import unnamed.RxConfirmAddressToastEvent
import unnamed.CountrySelectedEvent
import unnamed.DeeplinkEvent
import unnamed.ScreenLock
import unnamed.OpenFiltersEvent
import unnamed.RxFullScreenLoadingEvent
import unnamed.RxHomeResumedEvent
import unnamed.OpenPaymentUrlEvent
import unnamed.LanguageSelectedEvent
import unnamed.LoadingStopEvent
import unnamed.RxLoggedOutEvent
import unnamed.NavigateEvent
import unnamed.VendorSelectedEvent
import unnamed.OrderCodeEvent
import unnamed.RxPendingScreenEvent
import unnamed.RxPopBackStackEvent
import unnamed.RxRefreshNavigationEvent
import unnamed.RxRestaurantDeeplinkEvent
import unnamed.SearchAddressState
import unnamed.EditAddressEvent
import com.global.foodpanda.android.mvvm.data.models.RxStartDestination
import unnamed.ToolbarEvent
import unnamed.Screen
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import unnamed.StartDestination
import unnamed.StringResolver
import unnamed.UpdateDialog
import unnamed.FilterManager
import unnamed.canHandleIntent
import kotlinx.coroutines.Dispatchers
import unnamed.goToAddressBook
import unnamed.goToRestaurant
import unnamed.hideWithAnimation
import io.reactivex.disposables.CompositeDisposable
import unnamed.showWithAnimation

/**
 * Entry activity for the home flow; Hilt injects its fields, and all navigation, toolbar and
 * bottom-bar state lives in the activity rather than in the fragments it hosts.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {

    /**
     * Injected by Hilt during super.onCreate, so it may be read only after that call; onCreate
     * uses it for login setup, the country restore, the update dialog and country selection.
     */
    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    /**
     * Holds the subscriptions made in subscribeToEvents; it is cleared in onPause and again in
     * onDestroy, and because clearing leaves the container usable, the next onResume can add a
     * fresh set to it.
     */
    private val disposables by lazy(DefaultInstanceFactory.instance)

    /**
     * Holds the subscriptions made once in onCreate; it is cleared only in onDestroy, so those
     * handlers keep running while the activity is paused or in the background.
     */
    private val lifecycleDisposables by lazy(SecondInstanceFactory.instance)

    /**
     * Translation lookup; every call here passes null as the key and the local resource string as
     * the default text.
     */
    private val translations by lazy(StringResolverFactory.instance)

    private lateinit var bottomNavigationView: BottomNavigationView

    /**
     * Activity-scoped view model, created on first access; it receives deeplinkBundle from
     * handleDeeplinkBundle and from every DeeplinkEvent.
     */
    private val deeplinkViewModel: DeeplinkViewModel by ViewModelLazy(DeeplinkViewModel::class, ViewModelStoreLookup(this), ViewModelFactoryLookup(this), CreationExtrasFallback(null, this))

    /**
     * Full-screen loading overlay toggled by showMainLoading and hideMainLoading; both loading
     * event streams share it.
     */
    private lateinit var mainLoading: RelativeLayout

    private lateinit var mainToolbar: Toolbar

    /**
     * These toolbar views come from the toolbar_layout inflated in attachToolbarLayout, so
     * touching any of them before that call in onCreate throws an uninitialized-property error.
     */
    private lateinit var clToolbarRoot: ConstraintLayout
    private lateinit var clToolbarAddress: ConstraintLayout
    private lateinit var clToolbarDefault: ConstraintLayout
    private lateinit var tvToolbarDeliveryTo: FoodPandaTextView
    private lateinit var tvToolbarTitle: FoodPandaTextView
    private lateinit var tvToolbarAddress: FoodPandaTextView
    private lateinit var tvToolbarLogout: FoodPandaTextView
    private lateinit var tvToolbarSkip: FoodPandaTextView
    private lateinit var tvToolbarBasket: FoodPandaTextView
    private lateinit var ivToolbarAddressArrow: AppCompatImageView
    /**
     * Public, unlike its siblings, so it can be reached from outside the activity; its visibility
     * is set in each loadToolbar mode.
     */
    lateinit var ivToolbarBack: AppCompatImageView
    private lateinit var ivToolbarFilter: AppCompatImageView
    private lateinit var ivToolbarAddress: AppCompatImageView

    private val locationFlowViewModel: LocationFlowViewModel by ViewModelLazy(LocationFlowViewModel::class, ViewModelStoreLookupB(this), ViewModelFactoryLookupB(this), CreationExtrasFallbackB(null, this))

    private val apiConfigurationViewModel: ApiConfigurationViewModel by ViewModelLazy(ApiConfigurationViewModel::class, ViewModelStoreLookupC(this), ViewModelFactoryLookupC(this), CreationExtrasFallbackC(null, this))

    /**
     * Supplies authState, loginRequest, startLogin and startAccountLogin; authenticate and the two
     * observers in onCreate are its only callers here.
     */
    private val accountViewModel: ConfigChangeObserver by ViewModelLazy(ConfigChangeObserver::class, ViewModelStoreLookupD(this), ViewModelFactoryLookupD(this), CreationExtrasFallbackD(null, this))

    private val globalPrimeViewModel: GlobalPrimeViewModel by ViewModelLazy(GlobalPrimeViewModel::class, ViewModelStoreLookupE(this), ViewModelFactoryLookupE(this), CreationExtrasFallbackE(null, this))

    private val restaurantViewModel: RestaurantViewModel by ViewModelLazy(RestaurantViewModel::class, ViewModelStoreLookupF(this), ViewModelFactoryLookupF(this), CreationExtrasFallbackF(null, this))

    /**
     * Each show call builds a new sheet and replaces this reference, so only the most recent sheet
     * is held.
     */
    private var addressDialog: LocationBottomSheet? = null

    private var logoutDialog: LogOutConfirmationDialog? = null

    private var updateDialog: UpdateDialog? = null

    private lateinit var navGraph: NavGraph

    private lateinit var titleContainerView: View

    private lateinit var topToast: View

    private lateinit var navHostFragment: NavHostFragment

    private lateinit var navController: NavController

    private lateinit var rootLayout: ConstraintLayout

    /**
     * Deeplink parameters shared by many handlers. They are replaced in onCreate, onNewIntent and
     * on DeeplinkEvent, given extra keys such as "a" and "search", and cleared after use by
     * openAllVendors, the restaurant launches, the home tab and the pending-screen handler, so a
     * later consumer sees only what the earlier ones left behind.
     */
    private var deeplinkBundle: Bundle = Bundle()
    /**
     * Screen asked for while logged out. It is set just before authenticate(false), replayed as a
     * NavigateEvent when authState reports false, and reset to DEFAULT when order history opens or
     * when resetPendingScreen matches it.
     */
    private var pendingScreen: Screen = Screen.DEFAULT

    /**
     * Kept as one stored instance so setupBottomNavigation can remove it and add it again without
     * registering it twice. On the maps destination the bar is hidden first, and
     * updateBottomNavigation falls into its else branch, which shows the bar again only when
     * pendingScreen is ORDER_HISTORY.
     */
    private val bottomNavDestinationListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id == R.id.mapsLocationSelectionFragment) {
            hideBottomNavBar()
        }
        updateBottomNavigation(destination.id, bottomNavigationView.menu)
    }

    /**
     * Sets things up in a fixed order: layout and deeplink bundle, then the graph and the
     * StartDestination subscription, then views and toolbar, then every event subscription and
     * LiveData observer, and finally background setup, login and country state, bottom navigation
     * and the update dialog. The toolbar views must exist before the ToolbarEvent and loading
     * subscriptions can run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.acitivity_home)
        // Keeps the soft keyboard closed when the activity first shows.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        val bundle = UtilityFunctions.getPilotDeeplinkData(intent)
        // A null or empty bundle from the intent counts as no deeplink, and the path kept in
        // AppPreferences is used instead. onNewIntent repeats the same fallback.
        deeplinkBundle = if (bundle == null || bundle.isEmpty) {
            UtilityFunctions.getPilotDeeplinkDataFromJsonString(AppPreferences.deeplinkPath) ?: Bundle()
        } else {
            bundle
        }

        // The NavHostFragment comes from the layout inflated above, so this lookup must follow
        // setContentView.
        navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController

        navGraph = navController.navInflater.inflate(R.xml.home_navigation_graph)
        // The inflated graph is handed to the controller only here, in resetStartDestination and
        // in resetToLocationSelection, so the start destination is decided by whoever publishes
        // StartDestination. An error in the stream, or thrown while handling an event,
        // falls back to the location selection start and turns the address flow off.
        val startDestinationDisposable = EventBus.listen(StartDestination::class.java)
            .doOnError { error ->
                FirebaseEventTracker.getInstance().recordException(error)
                resetToLocationSelection()
            }
            .subscribe({ event ->
                navGraph.setStartDestination(event.value.startDestination)
                navController.graph = navGraph
                handleDeeplinkBundle()
                // Start destinations are recognised by comparing their graph label with the
                // fragment's simple class name, so the labels in the navigation XML must match
                // those class names.
                val isEnableLocationStart = navGraph.findStartDestination().label ==
                    EnableLocationFragment::class.java.simpleName
                val isMapsStart = navGraph.findStartDestination().label ==
                    MapsLocationSelectionFragment::class.java.simpleName
                val vendorsOptimization = HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()
                // With an address book, the maps-to-address-book action runs with is_login set to
                // true. Otherwise, when the start is neither enable-location nor maps and the
                // vendors experiment is on, the all-vendors list opens and consumes
                // deeplinkBundle. In every other case the address flow is switched off.
                if (event.value.hasAddressBook) {
                    val loginBundle = Bundle()
                    loginBundle.putBoolean("is_login", true)
                    navigateToFragment(R.id.action_mapsLocationSelectionFragment_to_addressBookListFragment, loginBundle)
                } else if (!isEnableLocationStart && !isMapsStart && vendorsOptimization) {
                    openAllVendors(false)
                } else {
                    LocationFlowViewModel.setAddressFlow(false)
                }
            }, { error ->
                FirebaseEventTracker.getInstance().recordException(error)
                resetToLocationSelection()
            })
        // Starts the location flow with a Geocoder in the device locale; a successful
        // configuration refresh runs it again unless the maps screen is showing.
        locationFlowViewModel.onLocationFlowStart(Geocoder(this, Locale.getDefault()))

        bottomNavigationView = findViewById(R.id.bottomNavigation)
        mainLoading = findViewById(R.id.mainLoading)
        topToast = findViewById(R.id.top_toast)
        rootLayout = findViewById(R.id.cl_root)
        mainToolbar = findViewById(R.id.home_activity_toolbar)
        // Must come before the subscriptions below, because ToolbarEvent and the other handlers
        // call loadToolbar, which touches the views this inflates.
        attachToolbarLayout(mainToolbar)

        // With show set, the inherited onLoadingCounterChanged receives true and 0; without it the
        // shared overlay is hidden directly.
        val loadingDisposable = EventBus.listen(LoadingStopEvent::class.java)
            .subscribe{ event ->
                if (event.show) {
                    onLoadingCounterChanged(true, 0)
                } else {
                    hideMainLoading()
                }
            }
        // Works like the LoadingStopEvent handler but calls onNetworkLoadingChanged; both hide the
        // same overlay.
        val fullScreenLoadingDisposable = EventBus.listen(RxFullScreenLoadingEvent::class.java)
            .subscribe{ event ->
                if (event.show) {
                    onNetworkLoadingChanged(true, 0)
                } else {
                    hideMainLoading()
                }
            }
        // Every ToolbarEvent redraws the toolbar and swaps the title click listener. The address
        // sheet opens from the title only when the item shows an address and the current
        // destination is homeFragment; otherwise the listener is removed.
        val toolbarDisposable = EventBus.listen(ToolbarEvent::class.java)
            .subscribe{ event ->
                val item = event.item
                loadToolbar(item)
                if (item.showAddress) {
                    titleContainerView.setOnClickListener {
                        if (navController.currentDestination?.id == R.id.homeFragment) {
                            showAddressDialog()
                            showBottomNavBar()
                        }
                    }
                } else {
                    titleContainerView.setOnClickListener(null)
                }
            }
        val dismissLoadingDisposable = EventBus.listen(ScreenLock::class.java)
            .subscribe{ dismissLoadingFragment() }
        val refreshNavigationDisposable = EventBus.listen(RxRefreshNavigationEvent::class.java)
            .subscribe{ setupBottomNavigation() }
        // Unlike handleDeeplinkBundle, this always passes the new bundle to the view model, even
        // when it is empty or has no "s" key.
        val deeplinkDisposable = EventBus.listen(DeeplinkEvent::class.java)
            .subscribe{ rxDeeplinkEvent ->
                deeplinkBundle = rxDeeplinkEvent.bundle
                deeplinkViewModel.handleDeeplink(deeplinkBundle)
            }
        // Adds search=true and the is_from_deeplink flag to the restaurant launch. putExtras
        // copies the bundle's entries into the intent, so clearing deeplinkBundle afterwards does
        // not empty the extras already sent.
        val restaurantDeeplinkDisposable = EventBus.listen(RxRestaurantDeeplinkEvent::class.java)
            .subscribe{
                deeplinkBundle.putBoolean("search", true)
                val intent = Intent(applicationContext, RestaurantActivity::class.java)
                intent.putExtras(deeplinkBundle)
                intent.putExtra("is_from_deeplink", true)
                startActivity(intent)
                deeplinkBundle.clear()
            }
        // Opens the order status screen for the given code under the "oc" key, with reorder always
        // marked unavailable.
        val orderStatusDisposable = EventBus.listen(OrderCodeEvent::class.java)
            .subscribe{ event ->
                val intent = Intent(this, OrderStatusActivity::class.java)
                val orderCode = event.orderCode
                val orderBundle = Bundle()
                orderBundle.putString("oc", orderCode)
                orderBundle.putBoolean("isReorderAvailable", false)
                intent.putExtras(orderBundle)
                startActivity(intent)
            }
        val confirmAddressToastDisposable = EventBus.listen(RxConfirmAddressToastEvent::class.java)
            .subscribe{ event -> showConfirmAddressToast(event.show) }
        // SEARCH_ADDRESS opens the address search screen and SEARCH_COMPLETED pops it off again;
        // any other search flow value is ignored.
        val searchAddressDisposable = EventBus.listen(SearchAddressState::class.java)
            .subscribe{ event ->
                when (event.value.searchFlow) {
                    RxSearchAddress.SearchFlow.SEARCH_ADDRESS -> navigateToFragment(R.id.searchAdressFragment)
                    RxSearchAddress.SearchFlow.SEARCH_COMPLETED -> navController.popBackStack()
                    else -> {
                    }
                }
            }

        // Only SUCCESS is acted on. The RxRefreshNavigationEvent it posts comes back to
        // setupBottomNavigation, so the tab titles are translated again for the new configuration;
        // on the maps screen nothing happens.
        apiConfigurationViewModel.configurationLiveData.observe(this) { result ->
            when (result.status) {
                ResultStatus.SUCCESS -> {
                    if (navController.currentDestination?.id != R.id.mapsLocationSelectionFragment) {
                        EventBus.post(RxRefreshNavigationEvent())
                        locationFlowViewModel.onLocationFlowStart(Geocoder(this, Locale.getDefault()))
                    }
                }
                else -> {
                }
            }
        }

        // A null state only hides the overlay. True opens the account screen unless it is already
        // showing. False first refreshes customer info if UserViewModel still reports a login,
        // then shows the logout text on the menu screen and replays pendingScreen, except DEFAULT
        // and MORE. For example, pendingScreen ORDER_HISTORY posts NavigateEvent(ORDER_HISTORY),
        // which only the subscriber from subscribeToEvents handles, so it must be resumed.
        accountViewModel.authState().observe(this) { isLoggedIn: Boolean? ->
            hideMainLoading()
            if (isLoggedIn == true) {
                if (navController.currentDestination?.id != R.id.accountFragment) {
                    navigateToAccount()
                }
            } else if (isLoggedIn == false) {
                if (UserViewModel.isLoggedIn()) {
                    globalPrimeViewModel.refreshCustomerInfo()
                }
                if (navController.currentDestination?.id == R.id.menuFragment) {
                    EventBus.post(RxLoggedOutEvent)
                    tvToolbarLogout.visibility = View.VISIBLE
                }
                if (pendingScreen != Screen.DEFAULT && pendingScreen != Screen.MORE) {
                    EventBus.post(NavigateEvent(pendingScreen))
                }
            }
        }

        // A login request goes through authenticate(true), which starts the account login when
        // logged out, or opens the account portal or the account screen when logged in.
        accountViewModel.loginRequest().observe(this) {
            authenticate(true)
        }

        // On SUCCESS, true opens the address book for request code 3 and false behaves like a
        // logout on the menu screen; null data does nothing. LOADING shows the overlay and any
        // other status hides it.
        locationFlowViewModel.countryCheckResult.observe(this) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    val hasAddresses = resource.data
                    if (hasAddresses != null) {
                        if (hasAddresses) {
                            editAddress()
                        } else {
                            hideMainLoading()
                            EventBus.post(RxLoggedOutEvent)
                            tvToolbarLogout.visibility = View.VISIBLE
                        }
                    }
                }
                ResultStatus.LOADING -> showMainLoading()
                else -> hideMainLoading()
            }
        }

        // On FAILURE the vendor of the active shopping cart is opened instead, if a cart exists;
        // statuses other than SUCCESS, FAILURE and LOADING are ignored.
        restaurantViewModel.restaurantVendorLiveData.observe(this) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    hideMainLoading()
                    val vendor = resource.data
                    if (vendor != null) {
                        openVendor(vendor)
                    }
                }
                ResultStatus.FAILURE -> {
                    hideMainLoading()
                    val activeCart = ShoppingCart.getInstance()
                    if (activeCart != null) {
                        openVendor(activeCart.currentVendor)
                    }
                }
                ResultStatus.LOADING -> showMainLoading()
                else -> {
                }
            }
        }

        // A null country is ignored. Otherwise the country is stored, a LoadingStopEvent is
        // posted, and the configuration is refreshed; its SUCCESS handler above then rebuilds the
        // navigation titles and restarts the location flow.
        val countrySelectedDisposable = EventBus.listen(CountrySelectedEvent::class.java)
            .subscribe{ response ->
                val country = response.country
                if (country != null) {
                    CountriesViewModel.selectCountry(country, remoteConfig)
                    EventBus.post(LoadingStopEvent())
                    apiConfigurationViewModel.refreshConfiguration()
                }
            }
        // Clears pendingScreen only if it is ORDER_HISTORY, then opens the menu screen with the
        // More toolbar and clears deeplinkBundle when its "s" value is one of the two listed
        // codes. Other values leave the bundle untouched.
        val pendingScreenDisposable = EventBus.listen(RxPendingScreenEvent::class.java)
            .doOnError { error -> error.printStackTrace() }
            .subscribe({
                resetPendingScreen(Screen.ORDER_HISTORY)
                when (deeplinkBundle.getString("s")) {
                    "jps", "raf" -> {
                        val more = StringResolver.translate(applicationContext, R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE)
                        loadToolbar(ToolbarItem(more, true), R.id.menuFragment)
                        navigateToFragment(R.id.menuFragment)
                        deeplinkBundle.clear()
                    }
                }
            }, { error -> error.printStackTrace() })
        // Only the language code is passed on; the configuration refresh that follows comes back
        // through configurationLiveData.
        val languageSelectedDisposable = EventBus.listen(LanguageSelectedEvent::class.java)
            .subscribe{ response ->
                val language = response.language
                apiConfigurationViewModel.selectLanguage(language.lanCode)
            }
        val openVendorDisposable = EventBus.listen(VendorSelectedEvent::class.java)
            .subscribe{ event -> openVendor(event.vendor) }
        // Ignored while a location is being selected, so the address sheet does not open over the
        // location selection screen.
        val addressDialogDisposable = EventBus.listen(RxAddressDialogEvent::class.java)
            .subscribe{
                if (!LocationFlowViewModel.isSelectingLocation()) {
                    showAddressDialog()
                }
            }

        // All sixteen onCreate subscriptions are held until onDestroy, so they stay active in the
        // background, unlike those from subscribeToEvents.
        lifecycleDisposables.add(countrySelectedDisposable)
        lifecycleDisposables.add(addressDialogDisposable)
        lifecycleDisposables.add(confirmAddressToastDisposable)
        lifecycleDisposables.add(refreshNavigationDisposable)
        lifecycleDisposables.add(startDestinationDisposable)
        lifecycleDisposables.add(dismissLoadingDisposable)
        lifecycleDisposables.add(toolbarDisposable)
        lifecycleDisposables.add(deeplinkDisposable)
        lifecycleDisposables.add(restaurantDeeplinkDisposable)
        lifecycleDisposables.add(orderStatusDisposable)
        lifecycleDisposables.add(loadingDisposable)
        lifecycleDisposables.add(fullScreenLoadingDisposable)
        lifecycleDisposables.add(languageSelectedDisposable)
        lifecycleDisposables.add(openVendorDisposable)
        lifecycleDisposables.add(searchAddressDisposable)
        lifecycleDisposables.add(pendingScreenDisposable)

        // lifecycleScope cancels this work when the activity is destroyed; runBackgroundSetup
        // moves it to the IO dispatcher itself.
        lifecycleScope.launch {
            runBackgroundSetup(this@HomeActivity)
        }
        FirebaseEventTracker.getInstance().initialize()
        AuthViewModel.init(remoteConfig)
        CountriesViewModel.restoreCountryFromConfig(remoteConfig)
        // Needs bottomNavigationView and navController assigned above; it sets the tab titles and
        // the item and destination listeners.
        setupBottomNavigation()
        showUpdateDialog(remoteConfig.appUpdate)
    }

    /**
     * Shows the confirm-address toast and hides it again after 5.5 seconds.
     *
     * @param shouldBeShown true if the toaster should be shown, false otherwise
     */
    private fun showConfirmAddressToast(shouldBeShown: Boolean) {
        val defaultMessage = getString(R.string.NEXTGEN_CONFIRM_ADDRESS_TITLE)
        // The translated text is looked up once with the resource string as default, and again
        // below with that result as default before it is set on the title view.
        val message = translations.getTranslation(applicationContext, null, defaultMessage)
        if (shouldBeShown) {
            topToast.showWithAnimation()
            topToast.findViewById<FoodPandaTextView>(com.jumiafood.android.R.id.title).text =
                translations.getTranslation(applicationContext, null, message)
            // The hide is posted to the main looper 5500 ms after showing, and nothing cancels it.
            // Passing false hides the toast at once with no animation.
            val delay: Long = 5500
            Handler(Looper.getMainLooper()).postDelayed({ topToast.hideWithAnimation() }, delay)
        } else {
            topToast.visibility = View.GONE
        }
    }

    override fun usesDefaultToolbar(): Boolean {
        return false
    }

    /**
     * The check makes a call before onCreate assigns mainToolbar a no-op rather than an error.
     */
    override fun hideToolbar() {
        if (::mainToolbar.isInitialized) {
            mainToolbar.visibility = View.GONE
        }
    }

    /**
     * Inflates the custom title layout without attaching it, caches its views in the lateinit
     * fields and adds it to the toolbar. Back calls onBackPressed. Logout goes through the LOG_OUT
     * option, which shows the dialog only when logged in. The address icon opens the sheet and the
     * filter icon posts OpenFiltersEvent.
     */
    override fun attachToolbarLayout(toolbar: Toolbar) {
        titleContainerView = LayoutInflater.from(this)
            .inflate(R.layout.toolbar_layout, toolbar, false)
        clToolbarRoot = titleContainerView.findViewById(R.id.cl_toolbar_root)
        tvToolbarBasket = titleContainerView.findViewById(R.id.tv_toolbar_basket)
        clToolbarAddress = titleContainerView.findViewById(R.id.cl_toolbar_address)
        tvToolbarDeliveryTo = titleContainerView.findViewById(R.id.tv_toolbar_delivery_to)
        tvToolbarDeliveryTo = titleContainerView.findViewById(R.id.tv_toolbar_delivery_to)
        tvToolbarAddress = titleContainerView.findViewById(R.id.tv_toolbar_address)
        tvToolbarTitle = titleContainerView.findViewById(R.id.tv_toolbar_title)
        ivToolbarAddressArrow = titleContainerView.findViewById(R.id.iv_toolbar_address_arrow)
        clToolbarDefault = titleContainerView.findViewById(R.id.cl_toolbar_default)
        ivToolbarBack = titleContainerView.findViewById(R.id.iv_toolbar_back)
        tvToolbarLogout = titleContainerView.findViewById(R.id.tv_toolbar_logout)
        tvToolbarSkip = titleContainerView.findViewById(R.id.tv_toolbar_skip)
        tvToolbarTitle = titleContainerView.findViewById(R.id.tv_toolbar_title)
        ivToolbarFilter = titleContainerView.findViewById(R.id.iv_toolbar_filter)
        ivToolbarAddress = titleContainerView.findViewById(R.id.iv_toolbar_address)
        ivToolbarBack.setOnClickListener {
            onBackPressed()
        }
        tvToolbarLogout.setOnClickListener {
            onAccountOptionSelected(RxMenu.MenuOption.LOG_OUT)
        }
        tvToolbarSkip.visibility = View.GONE
        // Skip starts hidden; loadToolbar shows it only on the complete-address screen. It saves
        // the current address as the selected one with its area and city, resets the start
        // destination to home through StartDestination, and then asks for HOME through
        // NavigateEvent.
        tvToolbarSkip.setOnClickListener { view: View ->
            AppUtils.hideKeyboard(this, view)
            val address = AddressHolder.getCurrentAddress()
            if (address != null) {
                AddressHolder.saveSelectedAddress(address)
                AddressHolder.setCurrentArea(address.topArea)
                AddressHolder.setCurrentCity(address.selectedCity)
            }
            EventBus.post(StartDestination(RxStartDestination(R.id.homeFragment)))
            EventBus.post(NavigateEvent(Screen.HOME))
        }
        ivToolbarAddress.setOnClickListener {
            showAddressDialog()
        }
        ivToolbarFilter.setOnClickListener {
            EventBus.post(OpenFiltersEvent())
        }
        toolbar.addView(titleContainerView)
        toolbar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
    }

    /**
     * Options that need an account follow one pattern: when logged in, load the titled toolbar and
     * navigate; otherwise store the screen in pendingScreen and call authenticate(false). ACCOUNT
     * always stores ADDRESS_BOOK and authenticates. RAF, ABOUT, AIRTIME and CHAT leave the bottom
     * bar as it is, while the other screens hide it.
     */
    private fun onAccountOptionSelected(option: RxMenu.MenuOption) {
        when (option) {
            RxMenu.MenuOption.ACCOUNT -> {
                pendingScreen = Screen.ADDRESS_BOOK
                authenticate(false)
            }
            RxMenu.MenuOption.ADDRESS -> {
                hideBottomNavBar()
                val addressBookTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_ADDRESS_BOOK)) as String
                loadToolbar(ToolbarItem(addressBookTitle, true))
                navigateToFragment(R.id.addressBookListFragment)
            }
            RxMenu.MenuOption.PAYMENT -> {
                hideBottomNavBar()
                if (UserViewModel.isLoggedIn()) {
                    val paymentMethodsTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_PAYMENT_CARDS)) as String
                    loadToolbar(ToolbarItem(paymentMethodsTitle, true))
                    navigateToFragment(R.id.paymentCards)
                } else {
                    pendingScreen = Screen.PAYMENT_CARDS_LIST
                    authenticate(false)
                }
            }
            RxMenu.MenuOption.PRIME -> {
                hideBottomNavBar()
                if (UserViewModel.isLoggedIn()) {
                    FirebaseEventTracker.getInstance().setShowPrimeBadge(false)
                    val primeTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_JUMIA_PRIME)) as String
                    loadToolbar(ToolbarItem(primeTitle, true))
                    navigateToFragment(R.id.jumiaPrimeMainFragment)
                } else {
                    pendingScreen = Screen.JUMIA_PRIME
                    authenticate(false)
                }
            }
            RxMenu.MenuOption.RAF -> {
                if (UserViewModel.isLoggedIn()) {
                    val friendsTitle = ReferralRewardText.getRafRewardText(translations, applicationContext)
                    loadToolbar(ToolbarItem(friendsTitle, true))
                    navigateToFragment(R.id.rafMainFragment)
                } else {
                    pendingScreen = Screen.RAF
                    authenticate(false)
                }
            }
            RxMenu.MenuOption.SETTINGS -> {
                hideBottomNavBar()
                val settingsTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_SETTINGS)) as String
                loadToolbar(ToolbarItem(settingsTitle, true))
                navigateToFragment(R.id.settingsFragment)
            }
            // Opens the fixed link with ACTION_VIEW, so an external handler for the URI shows it.
            RxMenu.MenuOption.AIRTIME -> {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri
                            .parse(
                                "https://app.example?adjust_t=ADJUST_TRACKER_TOKEN&" +
                                    "adjust_adgroup=Mobile&adjust_deeplink=partnerapp%3A%2F%2Fma%2F"
                            )
                    )
                )
            }
            RxMenu.MenuOption.ABOUT -> {
                val aboutTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_ABOUT)) as String
                loadToolbar(ToolbarItem(aboutTitle, true))
                navigateToFragment(R.id.CMSFragment)
            }
            // The chat activity starts only when the API configuration enables that chat.
            RxMenu.MenuOption.CHAT -> {
                if (ApiConfigurationViewModel.getApiConfiguration().isSprinklrChatEnabled()) {
                    startActivity(Intent(applicationContext, SprinklrActivity::class.java))
                }
            }
            // The dialog runs logOut on confirm; when logged out the option does nothing.
            RxMenu.MenuOption.LOG_OUT -> if (UserViewModel.isLoggedIn()) {
                logoutDialog = LogOutConfirmationDialog { logOut() }
                logoutDialog!!.show(supportFragmentManager, LogOutConfirmationDialog::class.java.simpleName)
            }
            else -> {
            }
        }
    }

    /**
     * Picks one of three layouts: showAddress wins over isAllVendors, and anything else gets the
     * titled default layout. fragmentId defaults to 0, which matches no destination, so in the
     * default layout logout and basket stay hidden. For example, ToolbarItem(more, true) with
     * R.id.menuFragment while logged in shows the logout text. Skip visibility reads the current
     * destination, so a caller that loads the toolbar before navigating gets the state of the
     * screen it is leaving.
     */
    private fun loadToolbar(item: ToolbarItem, fragmentId: Int = 0) {
        if (mainToolbar.visibility != View.VISIBLE) {
            mainToolbar.visibility = View.VISIBLE
        }
        mainToolbar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
        clToolbarRoot.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
        if (item.showAddress) {
            clToolbarAddress.visibility = View.VISIBLE
            clToolbarDefault.visibility = View.GONE
            ivToolbarAddressArrow.visibility = View.VISIBLE
            ivToolbarAddress.visibility = View.GONE
            ivToolbarFilter.visibility = View.GONE
            tvToolbarDeliveryTo.text = StringResolver.translate(baseContext, R.string.NEXTGEN_DELIVERY_TO_AREA)
            tvToolbarAddress.text = item.address
            // showShoppingCart still hides the basket unless the current destination is
            // homeFragment.
            showShoppingCart()
        } else if (item.isAllVendors) {
            clToolbarAddress.visibility = View.GONE
            clToolbarDefault.visibility = View.VISIBLE
            ivToolbarAddressArrow.visibility = View.GONE
            ivToolbarAddress.visibility = View.GONE
            ivToolbarFilter.visibility = View.VISIBLE
            tvToolbarLogout.visibility = View.GONE
            tvToolbarSkip.visibility = View.GONE
            // With the vendors experiment the all-vendors screen is a top-level tab, so back is
            // hidden and the address icon shows instead.
            if (HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()) {
                ivToolbarBack.visibility = View.GONE
                ivToolbarAddress.visibility = View.VISIBLE
            } else {
                ivToolbarBack.visibility = View.VISIBLE
                ivToolbarAddress.visibility = View.GONE
            }
            // showFilter false hides the icon that was just made visible; the drawable below is
            // still updated so it is right when the icon shows again.
            if (!item.showFilter) {
                ivToolbarFilter.visibility = View.GONE
            }
            if (item.hasAppliedFilters) {
                ivToolbarFilter.setImageDrawable(
                    AppCompatResources.getDrawable(
                        this,
                        R.drawable.ic_filter_active_homepage
                    )
                )
            } else {
                ivToolbarFilter.setImageDrawable(AppCompatResources.getDrawable(this, R.drawable.ic_filter_homepage))
            }
            tvToolbarTitle.text = item.title
            showShoppingCart()
        } else {
            clToolbarAddress.visibility = View.GONE
            clToolbarDefault.visibility = View.VISIBLE
            ivToolbarAddressArrow.visibility = View.GONE
            ivToolbarAddress.visibility = View.GONE
            ivToolbarFilter.visibility = View.GONE
            tvToolbarTitle.text = item.title
            tvToolbarLogout.visibility = if (UserViewModel.isLoggedIn() && fragmentId == R.id.menuFragment) View.VISIBLE else View.GONE
            tvToolbarLogout.text = StringResolver.translate(baseContext, R.string.NEXTGEN_LOG_OUT)

            val completeAddressScreen = navController.currentDestination?.id == R.id.completeAddressFragment
            tvToolbarSkip.visibility = if (completeAddressScreen) View.VISIBLE else View.GONE
            // AddressFlowState stores whether skip is hidden, the reverse of what the view shows.
            AddressFlowState.setSkipHidden(!completeAddressScreen)

            tvToolbarSkip.text = StringResolver.translate(baseContext, R.string.NEXTGEN_SKIP_NOW)
            ivToolbarBack.visibility =
                if (!item.isBackButtonEnabled) View.GONE else View.VISIBLE
            // For order history and search the basket goes through showShoppingCart, which still
            // hides it unless the current destination is homeFragment.
            if (fragmentId != R.id.ordersHistoryFragment && fragmentId != R.id.searchFragment) {
                tvToolbarBasket.visibility = View.GONE
            } else {
                showShoppingCart()
            }
        }
    }

    /**
     * An empty bundle makes addToBackStack navigate without arguments.
     */
    private fun navigateToFragment(fragmentId: Int) {
        navigateToFragment(fragmentId, Bundle())
    }

    /**
     * With the vendors experiment, homeFragment becomes allVendorsFragment; without it, the
     * all-vendors screen hides the bottom bar. The search action is dropped unless the vendors
     * screen is current. For example, with the experiment on, navigateToFragment(homeFragment)
     * navigates to allVendorsFragment and leaves the bar as it is. If navigation throws, the start
     * is reset to maps selection and the same navigation is tried once; an exception on that
     * second try is not caught here.
     */
    private fun navigateToFragment(fragmentId: Int, bundle: Bundle?) {
        var id = fragmentId
        val vendorsOptimization = HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()
        if (id == R.id.homeFragment && vendorsOptimization) {
            id = R.id.allVendorsFragment
        }
        if (id == R.id.allVendorsFragment && !vendorsOptimization) {
            hideBottomNavBar()
        }
        if (id == R.id.action_vendorsFragment_to_searchFragment &&
            navController.currentDestination?.id != R.id.vendorsFragment) {
            return
        }
        // on a graph that cannot reach the destination, fall back to the location selection start and retry
        try {
            addToBackStack(id, bundle)
        } catch (e: IllegalArgumentException) {
            resetStartDestination()
            addToBackStack(id, bundle)
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            resetStartDestination()
            addToBackStack(id, bundle)
            e.printStackTrace()
        }
    }

    /**
     * A null or empty bundle navigates without arguments. The id may be a destination or an
     * action, as NavController.navigate accepts either.
     */
    fun addToBackStack(fragmentId: Int, bundle: Bundle?) {
        when {
            bundle == null || bundle.isEmpty -> navController.navigate(fragmentId)
            else -> navController.navigate(fragmentId, bundle)
        }
    }

    /**
     * Avoids stacking a second copy of a screen: if the target is already on the back stack,
     * everything above it is popped and the target stays on top. For example, going back from More
     * to home pops back to the existing home entry. The home redirect is applied here because the
     * back-stack lookup needs the real id.
     */
    fun popOrNavigate(fragmentId: Int, bundle: Bundle? = null) {
        var id = fragmentId
        if (id == R.id.homeFragment && HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()) {
            id = R.id.allVendorsFragment
        }
        if (navController.isInBackStack(id)) {
            navController.popBackStack(id, false)
        } else {
            navigateToFragment(id, bundle)
        }
    }

    /**
     * getBackStackEntry throws IllegalArgumentException when the id is not on the back stack, and
     * that is mapped to false. As a member extension it can be used only inside this activity.
     */
    fun NavController.isInBackStack(destinationId: Int): Boolean {
        var found = false
        try {
            getBackStackEntry(destinationId)
            found = true
        } catch (e: IllegalArgumentException) {
        }
        return found
    }

    /**
     * The selected area goes under "a" next to any deeplink keys already in the bundle, and the
     * whole bundle becomes the all-vendors arguments. The bundle is cleared afterwards so the next
     * consumer does not reuse it. resetFilters true clears FilterManager first.
     */
    private fun openAllVendors(resetFilters: Boolean = false) {
        val area = AddressHolder.getSelectedArea()
        if (area != null) {
            deeplinkBundle.putParcelable("a", area)
        }
        if (resetFilters) {
            FilterManager.clearFilter()
        }
        navigateToFragment(R.id.allVendorsFragment, deeplinkBundle)
        deeplinkBundle.clear()
    }

    /**
     * Nothing happens when goToRestaurant returns null or when no installed component can handle
     * the intent. isBasketClick is sent as intent_extra_basket_click.
     */
    fun openVendor(vendor: Vendor, isBasketClick: Boolean = false) {
        val intent = goToRestaurant(this, vendor, AddressHolder.getSelectedArea())
        intent?.let {
            packageManager?.let {
                if (canHandleIntent(it, intent)) {
                    intent.putExtra("intent_extra_basket_click", isBasketClick)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Assigning the graph again rebuilds the back stack at the maps screen;
     * resetToLocationSelection does the same and also switches the address flow off.
     */
    fun resetStartDestination() {
        navGraph.setStartDestination(R.id.mapsLocationSelectionFragment)
        navController.graph = navGraph
    }

    private fun resetToLocationSelection() {
        navGraph.setStartDestination(R.id.mapsLocationSelectionFragment)
        navController.graph = navGraph
        LocationFlowViewModel.setAddressFlow(false)
    }

    /**
     * The basket shows only on homeFragment with a cart holding at least one product. A cart with
     * products but no current vendor is discarded and the basket hidden. A click clears filters
     * and opens the cart's vendor with the basket flag set.
     */
    fun showShoppingCart() {
        if (navController.currentDestination?.id != R.id.homeFragment) {
            tvToolbarBasket.visibility = View.GONE
        } else {
            val activeCart = ShoppingCart.getInstance()
            val shouldDisplayIcon = activeCart != null && activeCart.shoppingCartProducts != null &&
                activeCart.shoppingCartProducts!!.size > 0
            tvToolbarBasket.visibility = if (shouldDisplayIcon) View.VISIBLE else View.GONE
            if (!shouldDisplayIcon) {
                return
            }
            if (activeCart != null) {
                val vendor = activeCart.currentVendor
                if (vendor != null) {
                    tvToolbarBasket.setText(activeCart.calculateCartTotalQuantity())
                    tvToolbarBasket.setOnClickListener {
                        clearFilters()
                        openVendor(vendor, true)
                    }
                } else {
                    ShoppingCart.clearInstance()
                    tvToolbarBasket.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Menu item ids match destination ids, which is how the checked tab is found. The all-vendors
     * screen changes the bar only under the vendors experiment, so without it the hide from
     * navigateToFragment stands. Unlisted destinations check the orders tab only while
     * pendingScreen is ORDER_HISTORY, and otherwise leave the bar unchanged.
     */
    fun updateBottomNavigation(destinationId: Int, menu: Menu) {
        when (destinationId) {
            R.id.addressBookListFragment -> {
                hideBottomNavBar()
                menu.findItem(R.id.menuFragment).isChecked = true
            }
            R.id.allVendorsFragment -> if (HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()) {
                showBottomNavBar()
                menu.findItem(R.id.homeFragment).isChecked = true
            }
            R.id.editAccountFragment, R.id.jumiaPrimeMainFragment -> {
                hideBottomNavBar()
                tvToolbarBasket.visibility = View.GONE
                menu.findItem(R.id.menuFragment).isChecked = true
            }
            R.id.homeFragment -> {
                showBottomNavBar()
                showShoppingCart()
                menu.findItem(R.id.homeFragment).isChecked = true
            }
            R.id.menuFragment, R.id.rafMainFragment -> {
                showBottomNavBar()
                tvToolbarBasket.visibility = View.GONE
                menu.findItem(R.id.menuFragment).isChecked = true
            }
            R.id.ordersHistoryFragment -> {
                showBottomNavBar()
                showShoppingCart()
                menu.findItem(R.id.ordersHistoryFragment).isChecked = true
            }
            else -> if (pendingScreen == Screen.ORDER_HISTORY) {
                showBottomNavBar()
                showShoppingCart()
                menu.findItem(R.id.ordersHistoryFragment).isChecked = true
            }
        }
    }

    fun hideBottomNavBar() {
        bottomNavigationView.visibility = View.GONE
    }

    private fun showBottomNavBar() {
        bottomNavigationView.visibility = View.VISIBLE
    }

    /**
     * runOnUiThread lets handlers on any thread toggle the overlay; on the UI thread it runs at
     * once.
     */
    fun hideMainLoading() {
        runOnUiThread { mainLoading.visibility = View.GONE }
    }

    fun showMainLoading() {
        runOnUiThread { mainLoading.visibility = View.VISIBLE }
    }

    /**
     * The toolbar is loaded after navigating, so the skip state is read from the account
     * destination.
     */
    fun navigateToAccount() {
        navigateToFragment(R.id.accountFragment)
        hideBottomNavBar()
        val myAccountActionBarTitle = StringResolver.translate(applicationContext, R.string.NEXTGEN_ACCOUNT)
        loadToolbar(ToolbarItem(myAccountActionBarTitle, true))
    }

    /**
     * The result comes back to onActivityResult as request code 3; the slide-up transition applies
     * to this launch.
     */
    private fun editAddress() {
        val intent = goToAddressBook(this)
        intent.putExtra("address_flow", BottomSheetFlow)
        startActivityForResult(intent, 3)
        overridePendingTransition(R.anim.slide_up, R.anim.stay)
    }

    /**
     * A new sheet is built for each call instead of reusing the previous one.
     */
    private fun showAddressDialog() {
        addressDialog = LocationBottomSheet(this)
        addressDialog!!.show()
    }

    /**
     * reset the attribute [pendingScreen] (if needed)
     */
    private fun resetPendingScreen(pending: Screen) {
        if (pendingScreen == pending) {
            pendingScreen = Screen.DEFAULT
        }
    }

    /**
     * Clears stored preferences, then returns to the menu screen with the logout text hidden.
     */
    fun logOut() {
        AppPreferences.logout()
        navigateToFragment(R.id.menuFragment)
        tvToolbarLogout.visibility = View.GONE
    }

    /**
     * Changing selectedItemId runs the item listener from setupBottomNavigation, so this takes the
     * same path as tapping the search tab.
     */
    fun selectSearchTab() {
        bottomNavigationView.selectedItemId = R.id.searchFragment
    }

    /**
     * Logged out, fromAccount chooses between the account login and the plain login. Logged in,
     * the account portal opens when the API configuration enables it, and the account screen
     * otherwise; a null configuration counts as disabled.
     */
    private fun authenticate(fromAccount: Boolean = false) {
        if (!UserViewModel.isLoggedIn()) {
            if (fromAccount) {
                accountViewModel.startAccountLogin()
            } else {
                accountViewModel.startLogin()
            }
        } else {
            if (ApiConfigurationViewModel.getApiConfiguration()?.isMyJumiaEnabled() == true) {
                ConfigChangeObserver.openAccountPortal()
            } else {
                navigateToAccount()
            }
        }
    }

    /**
     * Runs on the IO dispatcher. A failure of ProviderInstaller is swallowed by runCatching, but
     * an exception from the mobile ads setup is not caught here.
     */
    private suspend fun runBackgroundSetup(context: Context) {
        withContext(Dispatchers.IO) {
            runCatching { ProviderInstaller.installIfNeeded(context) }
            InitMobileAdsCoroutine(context).run()
        }
    }

    /**
     * Called from every onResume, and onPause clears the results, so these handlers exist only
     * while the activity is resumed. The session-state observer is registered only when the API
     * configuration enables the account portal, and onPause removes it.
     */
    fun subscribeToEvents() {
        val screenDisposable = EventBus.listen(NavigateEvent::class.java)
            .subscribe{ event ->
                when (event.screen) {
                    // Handles each Screen: screens that need an account either open directly when
                    // logged in or set pendingScreen and authenticate. Screen values not listed
                    // are ignored.
                    Screen.AUTHENTICATION -> authenticate(false)
                    Screen.ACCOUNT -> if (UserViewModel.isLoggedIn()) {
                        if (ApiConfigurationViewModel.getApiConfiguration()?.isMyJumiaEnabled() == true) {
                            ConfigChangeObserver.openAccountPortal()
                        } else {
                            navigateToFragment(R.id.editAccountFragment)
                        }
                    } else {
                        authenticate(true)
                    }
                    Screen.ADDRESS_BOOK -> locationFlowViewModel.checkAddressBookForAccountLogin()
                    Screen.RAF -> if (UserViewModel.isLoggedIn()) {
                        val friendsTitle = ReferralRewardText.getRafRewardText(translations, applicationContext)
                        loadToolbar(ToolbarItem(friendsTitle, true))
                        navigateToFragment(R.id.rafMainFragment)
                    } else {
                        pendingScreen = Screen.RAF
                        authenticate(false)
                    }
                    // From the maps screen home always opens; elsewhere it opens only once an
                    // address or area has been chosen. The bottom bar is shown in either case.
                    Screen.HOME -> {
                        if (navController.currentDestination?.id == R.id.mapsLocationSelectionFragment) {
                            navigateToFragment(R.id.homeFragment)
                        } else if (LocationFlowViewModel.getAddressAfterSelection() != null ||
                            LocationFlowViewModel.getAreaAfterSelection() != null) {
                            navigateToFragment(R.id.homeFragment)
                        }
                        showBottomNavBar()
                    }
                    Screen.SETTINGS -> navigateToFragment(R.id.settingsFragment)
                    // Both vendor lists make sure home has been navigated to first and then open
                    // the all-vendors list with deeplinkBundle; VENDOR_LIST also clears filters.
                    Screen.VENDOR_LIST_WITH_SERVICE -> {
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateToFragment(R.id.homeFragment)
                        }
                        openAllVendors()
                    }
                    Screen.VENDOR_LIST -> {
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateToFragment(R.id.homeFragment)
                        }
                        openAllVendors(true)
                    }
                    Screen.RESTAURANT_ACTIVITY -> {
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateToFragment(R.id.homeFragment)
                        }
                        deeplinkBundle.putBoolean("search", true)
                        val intent = Intent(applicationContext, RestaurantActivity::class.java)
                        intent.putExtras(deeplinkBundle)
                        startActivity(intent)
                        deeplinkBundle.clear()
                    }
                    // Logged out, this opens the account screen instead of starting a login, and
                    // does nothing if that screen is already showing.
                    Screen.PAYMENT_CARDS_LIST -> if (UserViewModel.isLoggedIn()) {
                        navigateToFragment(R.id.paymentCards)
                    } else if (navController.currentDestination?.id != R.id.accountFragment) {
                        navigateToFragment(R.id.accountFragment)
                    }
                    Screen.SEARCH -> selectSearchTab()
                    Screen.ORDER_HISTORY -> if (UserViewModel.isLoggedIn()) {
                        pendingScreen = Screen.DEFAULT
                        val ordersTitle = StringResolver.translate(applicationContext, R.string.NEXTGEN_ORDER_HISTORY)
                        loadToolbar(ToolbarItem(ordersTitle, true))
                        navigateToFragment(R.id.ordersHistoryFragment)
                    } else {
                        pendingScreen = Screen.ORDER_HISTORY
                        authenticate(false)
                    }
                    Screen.JUMIA_PRIME -> if (UserViewModel.isLoggedIn()) {
                        val primeTitle = StringResolver.translate(applicationContext, R.string.NEXTGEN_JUMIA_PRIME)
                        loadToolbar(ToolbarItem(primeTitle, true))
                        navigateToFragment(R.id.jumiaPrimeMainFragment)
                    } else {
                        pendingScreen = Screen.JUMIA_PRIME
                        authenticate(false)
                    }
                    // From home the HomeFragmentDirections action is used; from anywhere else the
                    // maps destination is navigated to by id.
                    Screen.MAP -> if (navController.currentDestination?.id != R.id.homeFragment) {
                        navigateToFragment(R.id.mapsLocationSelectionFragment)
                    } else {
                        navController.navigate(HomeFragmentDirections.toMapsLocationSelection())
                    }
                    Screen.COUNTRIES_LIST -> navigateToFragment(R.id.countriesListFragment)
                    // Passes deeplinkBundle to the menu screen without clearing it.
                    Screen.MORE -> {
                        navigateToFragment(R.id.menuFragment, deeplinkBundle)
                        val more = StringResolver.translate(applicationContext, R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE)
                        loadToolbar(ToolbarItem(more, true), R.id.menuFragment)
                    }
                    Screen.COMPLETE_ADDRESS_FORM -> navigateToFragment(R.id.completeAddressFragment)
                    else -> {
                    }
                }
            }
        val addressBookDisposable = EventBus.listen(SavedAddressesEvent::class.java)
            .subscribe{
                pendingScreen = Screen.ADDRESS_BOOK
                editAddress()
            }
        // Opens the maps selection activity with request code 6; onActivityResult posts
        // RxAddressChangedEvent when it returns RESULT_OK.
        val selectLocationDisposable = EventBus.listen(EditAddressEvent::class.java)
            .subscribe{
                val intent = Intent(this, MapsLocationSelectionActivity::class.java)
                intent.putExtra("address_flow", BottomSheetFlow)
                startActivityForResult(intent, 6)
                overridePendingTransition(R.anim.slide_up, R.anim.no_anim)
            }
        val popBackStackDisposable = EventBus.listen(RxPopBackStackEvent::class.java)
            .subscribe{ navController.popBackStack() }
        // The action starts at the payment cards screen, so NavController rejects it if another
        // destination is current, and nothing here catches that.
        val jPayDisposable = EventBus.listen(OpenPaymentUrlEvent::class.java)
            .subscribe{ event ->
                val jPayBundle = event.bundle
                val agreementTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_AGREEMENT_TITLE)) as String
                loadToolbar(ToolbarItem(agreementTitle, true))
                navController.navigate(R.id.action_paymentCards_to_JPayFragment, jPayBundle)
            }
        val accountOptionDisposable = EventBus.listen(RxMenuEvent::class.java)
            .subscribe{ event -> onAccountOptionSelected(event.value.menuOption) }
        // Only when the portal is enabled does an invalid session start a new login.
        if (ApiConfigurationViewModel.getApiConfiguration()?.isMyJumiaEnabled() == true) {
            ConfigChangeObserver.sessionState().observe(this) { isValid: Boolean ->
                if (!isValid) {
                    accountViewModel.startLogin()
                }
            }
        }
        disposables.add(jPayDisposable)
        disposables.add(screenDisposable)
        disposables.add(addressBookDisposable)
        disposables.add(selectLocationDisposable)
        disposables.add(popBackStackDisposable)
        disposables.add(accountOptionDisposable)
    }

    /**
     * Sets translated tab titles and wires the tab listener and the destination listener; it runs
     * from onCreate and on every RxRefreshNavigationEvent. The listener returns false to keep the
     * previous tab selected: when the tapped tab is already the current destination, and when
     * order history is tapped while logged out, which stores pendingScreen and starts a login.
     * Leaving home hides the confirm-address toast.
     */
    private fun setupBottomNavigation() {
        bottomNavigationView.menu.findItem(R.id.homeFragment).title =
            translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_BOTTOM_NAVIGATION_HOME))
        bottomNavigationView.menu.findItem(R.id.searchFragment).title =
            translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_SEARCH))
        bottomNavigationView.menu.findItem(R.id.ordersHistoryFragment).title =
            translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_BOTTOM_NAVIGATION_ORDERS))
        bottomNavigationView.menu.findItem(R.id.menuFragment).title =
            translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE))

        bottomNavigationView.setOnItemSelectedListener { item ->
            if (navController.currentDestination?.id == item.itemId) {
                return@setOnItemSelectedListener false
            }
            if (navController.currentDestination?.id == R.id.homeFragment) {
                EventBus.post(RxConfirmAddressToastEvent(false))
            }
            when (item.itemId) {
                R.id.homeFragment -> {
                    // popOrNavigate may reuse an existing home entry; deeplinkBundle is cleared
                    // whichever branch it takes.
                    popOrNavigate(R.id.homeFragment, deeplinkBundle)
                    deeplinkBundle.clear()
                }
                R.id.menuFragment -> {
                    navigateToFragment(R.id.menuFragment, deeplinkBundle)
                    val more = StringResolver.translate(applicationContext, R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE)
                    loadToolbar(ToolbarItem(more, true), R.id.menuFragment)
                }
                R.id.ordersHistoryFragment -> {
                    if (UserViewModel.isLoggedIn()) {
                        pendingScreen = Screen.DEFAULT
                        val ordersTitle = translations.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_ORDER_HISTORY)) as String
                        loadToolbar(ToolbarItem(ordersTitle, true), R.id.ordersHistoryFragment)
                        navigateToFragment(R.id.ordersHistoryFragment)
                    } else {
                        pendingScreen = Screen.ORDER_HISTORY
                        authenticate(false)
                        return@setOnItemSelectedListener false
                    }
                }
                R.id.searchFragment -> {
                    navigateToFragment(R.id.searchFragment)
                    val searchTitle = StringResolver.translate(applicationContext, R.string.NEXTGEN_SEARCH)
                    showShoppingCart()
                    loadToolbar(ToolbarItem(searchTitle, true), R.id.searchFragment)
                }
            }
            true
        }

        // Removing first keeps repeated calls from adding the same listener twice.
        navController.removeOnDestinationChangedListener(bottomNavDestinationListener)
        navController.addOnDestinationChangedListener(bottomNavDestinationListener)
    }

    /**
     * Nothing shows when parsing returns null or the URL is not valid. mandatory true removes the
     * negative button by passing null; false or null adds the ask-me-later button.
     */
    fun showUpdateDialog(forceUpdateVal: String) {
        val appUpdateInfo = AppUpdateParser.parseAppUpdateInfo(forceUpdateVal) ?: return
        if (URLUtil.isValidUrl(appUpdateInfo.url)) {
            val title = StringResolver.translate(applicationContext, R.string.NEXTGEN_UPDATE_TITLE)
            val message = StringResolver.translate(applicationContext, R.string.NEXTGEN_SHOULD_UPDATE_DESCRIPTION_ANDROID)
            val positiveText = StringResolver.translate(applicationContext, R.string.NEXTGEN_UPDATE_CTA)
            val negativeText: String? = if (appUpdateInfo.mandatory == true) {
                null
            } else {
                StringResolver.translate(applicationContext, R.string.NEXTGEN_RATE_APP_ASK_ME_LATER)
            }
            updateDialog = UpdateDialog(title, message, positiveText, negativeText, AppUpdateIntentOpener(appUpdateInfo, this))
            updateDialog!!.show(supportFragmentManager, UpdateDialog::class.java.simpleName)
        }
    }

    fun clearFilters() {
        FilterManager.clearFilter()
    }

    /**
     * Runs only when the bundle holds the "s" key; DeeplinkEvent skips this check.
     */
    private fun handleDeeplinkBundle() {
        if (!deeplinkBundle.isEmpty && deeplinkBundle.containsKey("s")) {
            deeplinkViewModel.handleDeeplink(deeplinkBundle)
        }
    }

    /**
     * Request 3 needs only non-null data, whatever the result code: off the target screen it pops
     * to or navigates to it and selects the home tab, which also runs the tab listener; already on
     * it, it posts RxAddressChangedEvent. Request 6 posts the same event on RESULT_OK. Request 1
     * with RESULT_OK goes to the EnableLocationFragment when it is the primary navigation
     * fragment.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 3 && data != null) {
            val currentDestinationId = navController.currentDestination?.id
            val destinationToNavigate = if (HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()) R.id.allVendorsFragment else R.id.homeFragment

            if (currentDestinationId != destinationToNavigate) {
                popOrNavigate(destinationToNavigate)
                bottomNavigationView.selectedItemId = R.id.homeFragment
            } else {
                EventBus.post(RxAddressChangedEvent)
            }
        }

        if (requestCode == 6 && resultCode == RESULT_OK) {
            EventBus.post(RxAddressChangedEvent)
        }

        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Looks the host fragment up again if the field was not assigned yet, so the forward
            // below does not hit an unset lateinit.
            if (!::navHostFragment.isInitialized) {
                navHostFragment = supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            }
            val primaryNavigationFragment = navHostFragment.childFragmentManager.primaryNavigationFragment
            if (primaryNavigationFragment is EnableLocationFragment) {
                primaryNavigationFragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the resume-scoped subscriptions so their handlers cannot navigate while the
        // activity is paused.
        disposables.clear()
        ConfigChangeObserver.sessionState().removeObservers(this)
    }

    /**
     * RxHomeResumedEvent is posted before the resume subscriptions exist. The vendors experiment
     * only marks filters inactive and keeps them; without it filters are cleared. The search
     * toolbar is redrawn when search is the current screen.
     */
    override fun onResume() {
        super.onResume()
        EventBus.post(RxHomeResumedEvent())
        subscribeToEvents()
        if (HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()) {
            FilterManager.setFilterActive(false)
        } else {
            clearFilters()
        }

        if (navController.currentDestination?.id == R.id.searchFragment) {
            val searchTitle = StringResolver.translate(applicationContext, R.string.NEXTGEN_SEARCH)
            showShoppingCart()
            loadToolbar(ToolbarItem(searchTitle, true), R.id.searchFragment)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears both containers, ending the onCreate subscriptions as well as any left from the
        // last resume.
        disposables.clear()
        lifecycleDisposables.clear()
        ConfigChangeObserver.sessionState().removeObservers(this)
    }

    /**
     * Finishes the activity on the maps, home and enable-location screens, and on all-vendors when
     * the vendors experiment is on. Menu and orders return to home and select the home tab.
     * Complete-address returns to maps. Any other screen shows the bar and navigates to the
     * selected tab, but only when that tab is home or menu.
     */
    override fun onBackPressed() {
        val currentDestinationId = navController.currentDestination?.id
        if (currentDestinationId == R.id.mapsLocationSelectionFragment
            || currentDestinationId == R.id.homeFragment
            || currentDestinationId == R.id.enableLocationFragment) {
            finish()
        } else if (currentDestinationId == R.id.allVendorsFragment) {
            if (HomeExperiment.getInstance(this).isVendorsOptimizationEnabled()) {
                finish()
            } else {
                navigateToFragment(R.id.homeFragment, deeplinkBundle)
            }
        } else if (currentDestinationId == R.id.menuFragment) {
            popOrNavigate(R.id.homeFragment)
            bottomNavigationView.selectedItemId = R.id.homeFragment
        } else if (currentDestinationId == R.id.ordersHistoryFragment) {
            popOrNavigate(R.id.homeFragment)
            bottomNavigationView.selectedItemId = R.id.homeFragment
        } else if (currentDestinationId == R.id.searchFragment) {
            navController.popBackStack()
        } else if (currentDestinationId == R.id.searchAdressFragment) {
            navController.popBackStack()
        } else if (currentDestinationId == R.id.completeAddressFragment) {
            popOrNavigate(R.id.mapsLocationSelectionFragment)
        } else if (currentDestinationId == R.id.addressBookListFragment) {
            // outside the address flow the address book was opened from the More tab
            if (!LocationFlowViewModel.isAddressFlow()) {
                navigateToFragment(R.id.menuFragment, deeplinkBundle)
                val more = StringResolver.translate(applicationContext, R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE)
                loadToolbar(ToolbarItem(more, true), R.id.menuFragment)
            } else if (LocationFlowViewModel.getAreaAfterSelection() != null) {
                navigateToFragment(R.id.homeFragment, deeplinkBundle)
            } else {
                navController.popBackStack()
            }
            LocationFlowViewModel.setAddressFlow(false)
        } else {
            showBottomNavBar()
            when (bottomNavigationView.selectedItemId) {
                R.id.homeFragment -> {
                    navigateToFragment(R.id.homeFragment, deeplinkBundle)
                }
                R.id.menuFragment -> {
                    navigateToFragment(R.id.menuFragment, deeplinkBundle)
                    val more = StringResolver.translate(applicationContext, R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE)
                    loadToolbar(ToolbarItem(more, true), R.id.menuFragment)
                }
            }
        }
    }

    /**
     * Uses the same fallback as onCreate: an empty intent bundle means the stored deeplink path is
     * parsed instead. The crash key always records the stored path, even when the intent supplied
     * the bundle, and getIntent still returns the launching intent because setIntent is not
     * called.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val bundle = UtilityFunctions.getPilotDeeplinkData(intent)
        deeplinkBundle = if (bundle == null || bundle.isEmpty) {
            UtilityFunctions.getPilotDeeplinkDataFromJsonString(AppPreferences.deeplinkPath) ?: Bundle()
        } else {
            bundle
        }
        FirebaseEventTracker.getInstance().setCrashKey("AIRSHIP_PILOT_DEEPLINK_PARAMS", AppPreferences.deeplinkPath)
        handleDeeplinkBundle()
    }
}
