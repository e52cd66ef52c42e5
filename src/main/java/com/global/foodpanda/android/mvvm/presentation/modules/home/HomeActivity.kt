/*
 * Hosts the home navigation graph and reacts to app-wide EventBus events, bottom navigation taps,
 * toolbar clicks and view-model results by moving between destinations, starting other activities
 * and redrawing a custom toolbar. onCreate parses any incoming deeplink into deeplinkParams and
 * inflates the graph. The graph is only attached to the NavController when a StartDestinationEvent
 * arrives, or when a failed navigation resets it to the maps location selection start.
 * Subscriptions made in onCreate live until onDestroy, while the screen, menu and address-book
 * subscriptions in observeScreenEvents are made again on every onResume and dropped on every
 * onPause. pendingScreen records a screen asked for while logged out, and onLoginStateChanged
 * re-posts it as a ScreenEvent on its false branch.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph
import androidx.navigation.fragment.NavHostFragment
import com.global.foodpanda.android.activities.OrderStatusActivity
import com.global.foodpanda.android.activities.RestaurantActivity
import com.global.foodpanda.android.custom.views.FoodPandaTextView
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import com.global.foodpanda.android.mvvm.data.models.BottomSheetFlow
import com.global.foodpanda.android.mvvm.data.models.RxMenu
import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress
import com.global.foodpanda.android.mvvm.data.models.RxStartDestination
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem
import com.global.foodpanda.android.mvvm.data.models.Vendor
import com.global.foodpanda.android.mvvm.presentation.modules.location.EnableLocationFragment
import com.global.foodpanda.android.mvvm.presentation.modules.location.MapsLocationSelectionActivity
import com.global.foodpanda.android.mvvm.presentation.modules.sprinklr.SprinklrActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.GlobalPrimeViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.RestaurantViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import kotlinx.android.synthetic.main.acitivity_home.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AccountPortalViewModel
import unnamed.AddressBookEvent
import unnamed.AddressStore
import unnamed.AnalyticsInitializer
import unnamed.AnalyticsLogger
import unnamed.CartStore
import unnamed.CountryEvent
import unnamed.DeeplinkEvent
import unnamed.DeeplinkParser
import unnamed.DeeplinkStore
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.HomeScreen
import unnamed.KeyboardUtils
import unnamed.LanguageEvent
import unnamed.LegacyDeeplinkEvent
import unnamed.LoadingDialog
import unnamed.LoadingEvent
import unnamed.ResultStatus
import unnamed.LogoutDialog
import unnamed.LogoutVisibleEvent
import unnamed.MapsEvent
import unnamed.MapsNavActions
import unnamed.MenuOptionEvent
import unnamed.MenuRefreshEvent
import unnamed.OrderStatusEvent
import unnamed.OverlayEvent
import unnamed.PaymentCardsEvent
import unnamed.PopBackEvent
import unnamed.RafTitleProvider
import unnamed.RefreshEvent
import unnamed.RestaurantDeeplinkEvent
import unnamed.ResumeEvent
import unnamed.SalesForceChatLauncher
import unnamed.ScreenEvent
import unnamed.SearchFlowEvent
import unnamed.StartDestinationEvent
import unnamed.StartupTasks
import unnamed.ToolbarBackControl
import unnamed.ToolbarEvent
import unnamed.TopToastEvent
import unnamed.TranslationProvider
import unnamed.VendorEvent
import unnamed.VendorListTracker
import unnamed.ViewVisibility
import unnamed.goToAddressBook
import unnamed.goToAllVendorsActivity
import unnamed.goToRestaurantActivity
import unnamed.isIntentSafe

/**
 * Hilt injects this activity, and each viewModels() delegate below gives a view model scoped to
 * it; hideToolbar, hasDefaultToolbar and setupToolbar override members of the base class.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity() {

    /**
     * Deeplink arguments shared across the activity. onCreate, onNewIntent and DeeplinkEvent
     * replace them; the "s" key picks the deeplink kind; handlers that start another activity copy
     * them into the intent and then clear them so they are used once. They are also passed as nav
     * arguments to the home and More destinations.
     */
    private var deeplinkParams: Bundle = Bundle()

    /**
     * Root of the inflated toolbar layout. onToolbarEvent gives it a click listener only while the
     * toolbar shows an address.
     */
    private lateinit var titleContainerView: View
    private lateinit var toolbarRoot: ConstraintLayout
    private lateinit var toolbarAddressLayout: ConstraintLayout
    private lateinit var toolbarDefaultLayout: ConstraintLayout
    private lateinit var deliveryToText: FoodPandaTextView
    private lateinit var addressText: FoodPandaTextView
    private lateinit var titleText: FoodPandaTextView
    private lateinit var skipText: FoodPandaTextView
    private lateinit var logoutText: FoodPandaTextView

    /**
     * Resolved on first use; the translation lookups for toolbar titles, bottom nav titles and the
     * top toast go through this instance.
     */
    private val translationInstance by lazy { TranslationProvider.getInstance() }

    // Cleared on pause, refilled on resume
    private val disposables by lazy { CompositeDisposable() }

    // Cleared on destroy
    private val lifecycleDisposables by lazy { CompositeDisposable() }

    private lateinit var bottomNavigationView: BottomNavigationView

    /**
     * Screen to reopen once login finishes. It is set before each login prompt, reset to DEFAULT
     * when that screen is reached while logged in, and read by updateBottomNavSelection and
     * onLoginStateChanged.
     */
    private var pendingScreen: HomeScreen = HomeScreen.DEFAULT

    /**
     * Each view model here is created lazily on first access and kept across configuration changes
     * by the activity's ViewModelStore.
     */
    private val deeplinkViewModel: DeeplinkViewModel by viewModels()

    private val locationFlowViewModel: LocationFlowViewModel by viewModels()

    private val apiConfigurationViewModel: ApiConfigurationViewModel by viewModels()

    private val accountPortalViewModel: AccountPortalViewModel by viewModels()

    private val globalPrimeViewModel: GlobalPrimeViewModel by viewModels()

    private val restaurantViewModel: RestaurantViewModel by viewModels()

    /**
     * Banner shown from TopToastEvent; showTopToast schedules it to hide on a timer.
     */
    private lateinit var topToast: View

    /**
     * Assigned in setupToolbar; a click on it runs onBackPressed, and updateToolbar toggles it
     * from the ToolbarItem's back flag.
     */
    lateinit var toolbarBackButton: AppCompatImageView
    private lateinit var addressArrowIcon: AppCompatImageView
    private lateinit var basketText: FoodPandaTextView
    private lateinit var mainToolbar: Toolbar
    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController
    private lateinit var navGraph: NavGraph
    private lateinit var rootLayout: ConstraintLayout
    private lateinit var loadingDialog: LoadingDialog
    private lateinit var logoutDialog: LogoutDialog
    /**
     * Set up at the end of onCreate with a 60 second minimum fetch interval and XML defaults.
     */
    private lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout has to be set before the findFragmentById and findViewById calls below, or
        // they return null.
        setContentView(R.layout.acitivity_home)
        // Keeps the soft keyboard hidden whenever this window gains focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // A null or empty bundle from the launch intent counts as no deeplink, so the stored
        // deeplink path is parsed instead.
        val uriDeeplink = DeeplinkParser.getBundle(intent)
        deeplinkParams = (uriDeeplink?.takeUnless { it.isEmpty }
            ?: DeeplinkParser.getBundleFromPath(DeeplinkStore.deeplinkPath))

        // The cast throws if the container holds any other fragment type.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        navController = navHostFragment.navController
        // The graph is only inflated here. setStartDestination or resetToLocationFlow set its
        // start node and attach it to the controller later.
        navGraph = navController.navInflater.inflate(R.xml.home_navigation_graph)

        // The first StartDestinationEvent attaches the graph. Either error callback logs the
        // exception and falls back to the maps location selection start through
        // resetToLocationFlow.
        val startDisposable = EventBus.listen(StartDestinationEvent::class.java)
            .doOnError { e ->
                AnalyticsLogger.getInstance().logException(e)
                resetToLocationFlow()
            }
            .subscribe(
                { setStartDestination(it) },
                { e ->
                    AnalyticsLogger.getInstance().logException(e)
                    resetToLocationFlow()
                }
            )

        // The geocoder uses the locale current at creation; the configuration observer below
        // replaces it after each successful reload so a changed default locale is picked up.
        locationFlowViewModel.setGeocoder(Geocoder(this, Locale.getDefault()))

        bottomNavigationView = findViewById(R.id.bottomNavigation)
        topToast = findViewById(R.id.top_toast)
        rootLayout = findViewById(R.id.cl_root)
        mainToolbar = findViewById(R.id.home_activity_toolbar)
        // setupToolbar assigns the lateinit toolbar views. It must run before any subscription
        // below can call updateToolbar, or those views are still unassigned.
        setupToolbar(mainToolbar)

        // A true isLoading shows progress; a false one hides the mainLoading view.
        val loadingDisp = EventBus.listen(LoadingEvent::class.java).subscribe {
            if (it.isLoading) showProgress(true, 0) else hideLoading()
        }
        // Overlay events share hideLoading with loading events, so hiding either hides the same
        // mainLoading view.
        val overlayDisp = EventBus.listen(OverlayEvent::class.java).subscribe {
            if (it.isShown) showOverlay(true, 0) else hideLoading()
        }
        val toolbarDisp = EventBus.listen(ToolbarEvent::class.java).subscribe { onToolbarEvent(it) }
        val refreshDisp = EventBus.listen(RefreshEvent::class.java).subscribe { refresh() }
        val menuRefreshDisp = EventBus.listen(MenuRefreshEvent::class.java).subscribe { setupBottomNavigation() }
        // Replaces the whole bundle and hands it straight to the view model, skipping the "s" key
        // check in handleDeeplinkParams.
        val deeplinkDisp = EventBus.listen(DeeplinkEvent::class.java).subscribe {
            deeplinkParams = it.bundle
            deeplinkViewModel.handleDeeplink(deeplinkParams)
        }
        // Marks the launch as a search and flags it as coming from a deeplink. putExtras copies
        // the bundle into the intent, so clearing the shared params afterwards does not touch the
        // started activity's extras.
        val restaurantDisp = EventBus.listen(RestaurantDeeplinkEvent::class.java).subscribe {
            deeplinkParams.putBoolean("search", true)
            val restaurantIntent = Intent(applicationContext, RestaurantActivity::class.java)
            restaurantIntent.putExtras(deeplinkParams)
            restaurantIntent.putExtra("is_from_deeplink", true)
            startActivity(restaurantIntent)
            deeplinkParams.clear()
        }
        // Starts order status with the order code under "oc" and reorder turned off.
        val orderStatusDisp = EventBus.listen(OrderStatusEvent::class.java).subscribe { event ->
            val i = Intent(this, OrderStatusActivity::class.java).apply {
                putExtras(bundleOf("oc" to event.orderCode).apply {
                    putBoolean("isReorderAvailable", false)
                })
            }
            startActivity(i)
        }
        val topToastDisp = EventBus.listen(TopToastEvent::class.java).subscribe { showTopToast(it.show) }
        // SEARCH_ADDRESS opens the address search fragment and SEARCH_COMPLETED pops back from it.
        // Any other flow value is ignored.
        val searchFlowDisp = EventBus.listen(SearchFlowEvent::class.java).subscribe {
            when (it.searchAddress.searchFlow) {
                RxSearchAddress.SearchFlow.SEARCH_ADDRESS ->
                    navigateTo(R.id.searchAdressFragment)

                RxSearchAddress.SearchFlow.SEARCH_COMPLETED ->
                    navController.popBackStack()

                else -> {}
            }
        }

        // On a successful configuration load, except while the maps location selection is showing,
        // the bottom nav titles are translated again through MenuRefreshEvent and a new geocoder
        // is made for the current default locale.
        apiConfigurationViewModel.configurationState().observe(this) { (status, _) ->
            if (status == ResultStatus.SUCCESS) {
                if (navController.currentDestination?.id != R.id.mapsLocationSelectionFragment) {
                    EventBus.post(MenuRefreshEvent())
                    locationFlowViewModel.setGeocoder(Geocoder(this, Locale.getDefault()))
                }
            }
        }
        // Login results go to onLoginStateChanged. A login-required signal always asks for the
        // login-required variant of login.
        accountPortalViewModel.loginResult().observe(this) { onLoginStateChanged(it) }
        accountPortalViewModel.loginRequired().observe(this) { openLoginOrAccount(true) }
        // True data means the user has saved addresses, so the address book opens. False hides the
        // loader and shows logout in the toolbar. Null data on success does nothing. LOADING shows
        // the loader, and any other status hides it.
        locationFlowViewModel.addressesResult().observe(this) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    resource.data?.let { hasAddresses ->
                        if (hasAddresses) {
                            openAddressBook()
                        } else {
                            hideLoading()
                            EventBus.post(LogoutVisibleEvent)
                            logoutText.visibility = View.VISIBLE
                        }
                    }
                }

                ResultStatus.LOADING -> showLoading()

                else -> hideLoading()
            }
        }
        // On failure the restaurant still opens, using the cart's current vendor. If there is no
        // cart instance, only the loader is hidden.
        restaurantViewModel.vendorResult().observe(this) { resource ->
            when (resource.status) {
                ResultStatus.SUCCESS -> {
                    hideLoading()
                    resource.data?.let { openRestaurant(it) }
                }

                ResultStatus.FAILURE -> {
                    hideLoading()
                    ShoppingCart.getInstance()?.let { cart ->
                        val vendor = cart.currentVendor
                        openRestaurant(vendor)
                    }
                }

                ResultStatus.LOADING -> showLoading()

                else -> {}
            }
        }

        // Events with a null country are ignored. Otherwise the country is stored and the
        // configuration is reloaded; when that reload succeeds, the observer above refreshes the
        // menu titles.
        val countryDisp = EventBus.listen(CountryEvent::class.java).subscribe { response ->
            val country = response.country
            if (country != null) {
                CountriesViewModel.setSelectedCountry(country)
                EventBus.post(LoadingEvent())
                apiConfigurationViewModel.reloadConfiguration()
            }
        }
        // Any legacy deeplink clears a pending ORDER_HISTORY. When "s" is "jps" or "raf", the More
        // tab opens with its title and the params are consumed. Any other "s" value leaves them in
        // place.
        val legacyDeeplinkDisp = EventBus.listen(LegacyDeeplinkEvent::class.java)
            .doOnError { it.printStackTrace() }
            .subscribe(
                {
                    resetPendingScreen(HomeScreen.ORDER_HISTORY)
                    when (deeplinkParams.getString("s")) {
                        "jps", "raf" -> {
                            val title = TranslationProvider.translate(
                                applicationContext,
                                R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE
                            )
                            updateToolbar(ToolbarItem(title, true), R.id.menuFragment)
                            navigateTo(R.id.menuFragment)
                            deeplinkParams.clear()
                        }
                    }
                },
                { it.printStackTrace() }
            )
        // Only the language code is passed on; the configuration reload it triggers reaches the
        // success observer above.
        val languageDisp = EventBus.listen(LanguageEvent::class.java).subscribe { response ->
            val selectedLanguage = response.language
            apiConfigurationViewModel.changeLanguage(selectedLanguage.lanCode)
        }
        // Opens the vendor without the basket flag, since openRestaurant defaults resetCart to
        // false.
        val vendorDisp = EventBus.listen(VendorEvent::class.java).subscribe { openRestaurant(it.vendor) }

        // All subscriptions made in onCreate are kept until onDestroy, so they keep receiving
        // events while the activity is paused.
        lifecycleDisposables.add(countryDisp)
        lifecycleDisposables.add(topToastDisp)
        lifecycleDisposables.add(menuRefreshDisp)
        lifecycleDisposables.add(startDisposable)
        lifecycleDisposables.add(refreshDisp)
        lifecycleDisposables.add(toolbarDisp)
        lifecycleDisposables.add(deeplinkDisp)
        lifecycleDisposables.add(restaurantDisp)
        lifecycleDisposables.add(orderStatusDisp)
        lifecycleDisposables.add(loadingDisp)
        lifecycleDisposables.add(overlayDisp)
        lifecycleDisposables.add(languageDisp)
        lifecycleDisposables.add(vendorDisp)
        lifecycleDisposables.add(searchFlowDisp)
        lifecycleDisposables.add(legacyDeeplinkDisp)

        // The startup tasks run on the IO dispatcher. lifecycleScope cancels the coroutine if the
        // activity is destroyed first.
        lifecycleScope.launch { runStartupTasks(this@HomeActivity) }
        AnalyticsInitializer.initialize()

        // Fetch and activate run asynchronously, and nothing here waits for them; until
        // activation, values come from the XML defaults.
        remoteConfig = FirebaseRemoteConfig.getInstance().apply {
            setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(60)
                    .build()
            )
            setDefaultsAsync(R.xml.remote_config_defaults)
            fetchAndActivate()
        }

        // Sets translated tab titles, the tab listener and the destination listener that keeps the
        // tab selection in step with navigation.
        setupBottomNavigation()
    }

    /**
     * Parses the new intent the same way onCreate does. The result is dispatched at once, but only
     * if it carries the "s" key.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val uriDeeplink = DeeplinkParser.getBundle(intent)
        deeplinkParams = (uriDeeplink?.takeUnless { it.isEmpty })
            ?: DeeplinkParser.getBundleFromPath(DeeplinkStore.deeplinkPath)
        AnalyticsLogger.getInstance().log(
            "AIRSHIP_PILOT_DEEPLINK_PARAMS",
            DeeplinkStore.deeplinkPath
        )
        handleDeeplinkParams()
    }

    /**
     * observeScreenEvents runs on every resume because onPause clears its subscriptions. The
     * pending cart items are emptied on each return here.
     */
    override fun onResume() {
        super.onResume()
        EventBus.post(ResumeEvent())
        observeScreenEvents()
        clearPendingCart()

        // Resuming on search again draws its toolbar title and recomputes basket visibility,
        // because another screen may have changed the toolbar or the cart.
        if (navController.currentDestination?.id == R.id.searchFragment) {
            val title = TranslationProvider.translate(applicationContext, R.string.NEXTGEN_SEARCH)
            updateBasketButton()
            updateToolbar(ToolbarItem(title, true), R.id.searchFragment)
        }
    }

    /**
     * Only the resume-scoped subscriptions and the session observer are dropped here; the onCreate
     * subscriptions stay active.
     */
    override fun onPause() {
        super.onPause()
        disposables.clear()
        AccountPortalViewModel.sessionState()
            .removeObservers(this)
    }

    /**
     * Clears both disposable sets so no bus callback reaches this destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
        lifecycleDisposables.clear()
        AccountPortalViewModel.sessionState()
            .removeObservers(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result of the address book screen
        if (requestCode == 3 && data != null) {
            // Navigating home before setting selectedItemId means the tab listener sees home as
            // the current destination and returns early instead of navigating again.
            val currentScreen = navController.currentDestination?.id
            if (currentScreen != R.id.homeFragment) {
                navigateWithArgsDefault(R.id.homeFragment, null)
                bottomNavigationView.selectedItemId = R.id.homeFragment
            }
        }

        // Location request result, forwarded to the enable-location screen
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            // Falls back to the synthetic view reference when the lateinit field has not been
            // assigned.
            if (!::navHostFragment.isInitialized) {
                navHostFragment = nav_host_fragment as NavHostFragment
            }
            // The primary navigation fragment is the one the NavHost is currently showing, so the
            // result is forwarded only while the enable-location screen is on top.
            val fragment = navHostFragment.childFragmentManager.primaryNavigationFragment
            if (fragment is EnableLocationFragment) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    /* ---------------------------------------------------------------------
     * Navigation & State Helpers
     * --------------------------------------------------------------------- */

    /**
     * Navigates to the destination; if that fails, resets the graph and retries.
     */
    private fun navigateSafely(to: Int, args: Bundle?) {
        // The search action starts from vendorsFragment, so asking for it from any other
        // destination returns without navigating. For example, HomeScreen.SEARCH while on
        // homeFragment does nothing.
        val blockSearchFromAddress =
            (to == R.id.action_vendorsFragment_to_searchFragment) &&
                    (navController.currentDestination?.id != R.id.vendorsFragment)
        if (blockSearchFromAddress) return

        // If navigation throws either exception, for example because the current destination has
        // no such action, the graph is reset to the maps start and the navigation is tried once
        // more. A second failure is not caught.
        try {
            navigateWithArgs(to, args)
        } catch (e: IllegalArgumentException) {
            resetNavGraph()
            navigateWithArgs(to, args)
            e.printStackTrace()
        } catch (e: IllegalStateException) {
            resetNavGraph()
            navigateWithArgs(to, args)
            e.printStackTrace()
        }
    }

    /**
     * Navigate to destination with an empty bundle.
     */
    private fun navigateTo(to: Int) {
        // navigateWithArgs treats the empty bundle like null and navigates without arguments.
        navigateSafely(to, Bundle())
    }

    /**
     * Pops back to the destination if it is on the back stack, otherwise navigates to it.
     */
    private fun navigateWithArgsDefault(to: Int, args: Bundle? = null) {
        // If the destination is already on the back stack, everything above it is popped and the
        // destination stays. On that path args are ignored. For example, from home to menu to
        // orders, going home pops two entries.
        if (hasBackStackEntry(navController, to)) {
            navController.popBackStack(to, false)
        } else {
            navigateSafely(to, args)
        }
    }

    private fun navigateWithArgs(to: Int, args: Bundle?) {
        // With null or empty args the destination's own default arguments apply.
        if (args == null || args.isEmpty) navController.navigate(to)
        else navController.navigate(to, args)
    }

    /**
     * setGraph rebuilds the back stack from the new start destination. Deeplinks are dispatched
     * only after that, so deeplink navigation runs against the attached graph.
     */
    private fun setStartDestination(startDestinationEvent: StartDestinationEvent) {
        navGraph.setStartDestination(startDestinationEvent.destination.startDestination)
        navController.setGraph(navGraph)
        handleDeeplinkParams()

        // The address book action starts from the maps selection destination. If the start is
        // elsewhere, navigateSafely resets the graph to maps and tries again.
        if (startDestinationEvent.destination.hasAddressBook) {
            navigateSafely(
                R.id.action_mapsLocationSelectionFragment_to_addressBookListFragment,
                Bundle().apply { putBoolean("is_login", true) }
            )
        } else {
            // The flag is also cleared in the other path, by onBackPressed when leaving the
            // address book.
            LocationFlowViewModel.setFromLocationFlow(false)
        }
    }

    /**
     * withContext suspends the launching coroutine until the tasks finish on an IO thread.
     */
    private suspend fun runStartupTasks(context: Context) {
        withContext(Dispatchers.IO) {
            StartupTasks.run(context)
        }
    }

    /* ---------------------------------------------------------------------
     * UI Visibility Helpers
     * --------------------------------------------------------------------- */

    fun hideLoading() = runOnUiThread { mainLoading.visibility = View.GONE }

    /**
     * runOnUiThread lets bus and view-model callbacks on other threads change the view safely.
     */
    fun showLoading() = runOnUiThread { mainLoading.visibility = View.VISIBLE }

    /**
     * The isInitialized check makes this a no-op if it is called before onCreate assigns
     * mainToolbar.
     */
    override fun hideToolbar() {
        if (::mainToolbar.isInitialized) {
            mainToolbar.visibility = View.GONE
        }
    }

    private fun showBottomNav() {
        bottomNavigationView.visibility = View.VISIBLE
    }

    private fun hideBottomNav() {
        bottomNavigationView.visibility = View.GONE
    }

    /**
     * showing makes the banner visible, sets its translated title and posts a hide 5500 ms later
     * on the main looper. Hiding sets it GONE at once and does not cancel any hide already posted.
     */
    private fun showTopToast(show: Boolean) {
        val titleKey = getString(R.string.NEXTGEN_CONFIRM_ADDRESS_TITLE)
        val message = translationInstance.getTranslation(applicationContext, null, titleKey)
        if (show) {
            ViewVisibility.show(topToast)
            topToast.findViewById<FoodPandaTextView>(R.id.title)
                .text = translationInstance.getTranslation(applicationContext, null, message)
            Handler(Looper.getMainLooper()).postDelayed(
                Runnable { ViewVisibility.hide(topToast) },
                5500L
            )
        } else {
            topToast.visibility = View.GONE
        }
    }

    /**
     * Each call makes and shows a new dialog, and the field keeps only the latest one.
     */
    private fun showAddressDialog() {
        loadingDialog = LoadingDialog(this).apply { show() }
    }

    /**
     * The basket shows only on homeFragment and only when the cart has products. If it has
     * products but no vendor, the cart singleton is cleared. For example, 2 products with a vendor
     * show the quantity text, and a tap opens that vendor with the basket flag.
     */
    fun updateBasketButton() {
        val currentDest = navController.currentDestination?.id
        if (currentDest != R.id.homeFragment) {
            basketText.visibility = View.GONE
            return
        }

        val currentCart = ShoppingCart.getInstance()
        val hasItems = currentCart?.shoppingCartProducts?.isNotEmpty() == true
        basketText.visibility = if (hasItems) View.VISIBLE else View.GONE

        if (!hasItems) return

        val vendor = currentCart?.currentVendor
        if (vendor == null) {
            ShoppingCart.clearInstance()
            basketText.visibility = View.GONE
        } else {
            basketText.text = currentCart.calculateCartTotalQuantity()
            basketText.setOnClickListener { _ ->
                clearPendingCart()
                openRestaurant(vendor, true)
            }
        }
    }

    /**
     * Nothing happens if no intent can be built, there is no package manager, or isIntentSafe
     * rejects the intent. resetCart travels as the basket-click extra.
     */
    fun openRestaurant(vendor: Vendor, resetCart: Boolean = false) {
        val intent = goToRestaurantActivity(this, vendor, AddressStore.selectedArea())
            ?: return

        val pm = packageManager ?: return
        if (isIntentSafe(pm, intent)) {
            intent.putExtra("intent_extra_basket_click", resetCart)
            startActivity(intent)
        }
    }

    /* ---------------------------------------------------------------------
     * Navigation Updates / State
     * --------------------------------------------------------------------- */

    fun updateBottomNavSelection(id: Int, menu: Menu) {
        // Runs on every destination change. It decides bottom nav visibility, basket visibility
        // and which tab is checked. The address book, account editing and prime screens all check
        // More.
        when (id) {
            R.id.addressBookListFragment -> {
                hideBottomNav()
                menu.findItem(R.id.menuFragment).isChecked = true
            }

            R.id.menuFragment,
            R.id.rafMainFragment -> {
                showBottomNav()
                basketText.visibility = View.GONE
                menu.findItem(R.id.menuFragment).isChecked = true
            }

            R.id.ordersHistoryFragment -> {
                showBottomNav()
                updateBasketButton()
                menu.findItem(R.id.ordersHistoryFragment).isChecked = true
            }

            R.id.editAccountFragment,
            R.id.jumiaPrimeMainFragment -> {
                hideBottomNav()
                basketText.visibility = View.GONE
                menu.findItem(R.id.menuFragment).isChecked = true
            }

            // Home recomputes the basket because only that destination can show it.
            R.id.homeFragment -> {
                showBottomNav()
                updateBasketButton()
                menu.findItem(R.id.homeFragment).isChecked = true
            }

            else -> {
                // Any other destination leaves the bottom nav unchanged, unless an order history
                // screen is pending login, in which case the orders tab is shown and checked.
                if (pendingScreen == HomeScreen.ORDER_HISTORY) {
                    showBottomNav()
                    updateBasketButton()
                    menu.findItem(R.id.ordersHistoryFragment).isChecked = true
                }
            }
        }
    }

    override fun onBackPressed() {
        val currentDest = navController.currentDestination?.id

        // These are entry screens, so back closes the activity instead of popping.
        if (currentDest == R.id.mapsLocationSelectionFragment ||
            currentDest == R.id.homeFragment ||
            currentDest == R.id.enableLocationFragment
        ) {
            finish()
            return
        }

        when (currentDest) {
            // Tab roots and search go back to home, and the home tab is selected to match.
            R.id.menuFragment,
            R.id.ordersHistoryFragment,
            R.id.searchFragment -> {
                // Go to home
                navigateWithArgsDefault(R.id.homeFragment, null)
                bottomNavigationView.selectedItemId = R.id.homeFragment
            }

            R.id.completeAddressFragment -> {
                navigateWithArgsDefault(R.id.mapsLocationSelectionFragment, null)
            }

            // Reached from outside the location flow, back goes to More. Reached from inside it,
            // back goes home once an address is chosen, and pops otherwise. The flag is reset in
            // every case.
            R.id.addressBookListFragment -> {
                val vm = LocationFlowViewModel
                if (!vm.isFromLocationFlow()) {
                    navigateSafely(R.id.menuFragment, deeplinkParams)
                    updateToolbar(
                        ToolbarItem(
                            TranslationProvider.translate(
                                applicationContext,
                                R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE
                            ),
                            true
                        ), R.id.menuFragment
                    )
                } else {
                    if (vm.selectedAddress() != null) {
                        // move to home
                        navigateSafely(R.id.homeFragment, deeplinkParams)
                    } else {
                        navController.popBackStack()
                    }
                }
                vm.setFromLocationFlow(false)
            }

            R.id.searchAdressFragment -> navController.popBackStack()

            else -> {
                // Other destinations go back to the root of the selected tab. If the search or
                // orders tab is selected, only the bottom nav is shown and no navigation happens.
                showBottomNav()
                when (bottomNavigationView.selectedItemId) {
                    R.id.homeFragment ->
                        navigateSafely(R.id.homeFragment, deeplinkParams)

                    R.id.menuFragment -> {
                        navigateSafely(R.id.menuFragment, deeplinkParams)
                        updateToolbar(
                            ToolbarItem(
                                TranslationProvider.translate(
                                    applicationContext,
                                    R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE
                                ),
                                true
                            ), R.id.menuFragment
                        )
                    }
                }
            }
        }
    }

    /**
     * Same reset as resetToLocationFlow, but it leaves the location-flow flag as it is.
     */
    private fun resetNavGraph() {
        navGraph.setStartDestination(R.id.mapsLocationSelectionFragment)
        navController.setGraph(navGraph)
    }

    /**
     * getBackStackEntry throws IllegalArgumentException when the id is not on the back stack; that
     * exception becomes false here.
     */
    private fun hasBackStackEntry(navController: NavController, entryId: Int): Boolean {
        return try {
            navController.getBackStackEntry(entryId)
            true
        } catch (_: IllegalArgumentException) {
            false
        }
    }

    /**
     * Only bundles with the "s" key are passed on. An empty bundle or one without "s" is ignored.
     */
    private fun handleDeeplinkParams() {
        if (!deeplinkParams.isEmpty && deeplinkParams.containsKey("s")) {
            deeplinkViewModel.handleDeeplink(deeplinkParams)
        }
    }

    private fun resetToLocationFlow() {
        navGraph.setStartDestination(R.id.mapsLocationSelectionFragment)
        navController.setGraph(navGraph)
        LocationFlowViewModel.setFromLocationFlow(false)
    }

    /**
     * A ToolbarItem with showAddress shows the address row. Otherwise the title row is shown. id
     * defaults to 0, which matches no destination, so in title mode logout and basket stay hidden
     * unless the caller passes a destination id.
     */
    private fun updateToolbar(item: ToolbarItem, id: Int = 0) {
        if (mainToolbar.visibility != View.VISIBLE) {
            mainToolbar.visibility = View.VISIBLE
        }

        // The background is set to white on every call, so any other color set on the toolbar is
        // overwritten.
        mainToolbar.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))
        toolbarRoot.setBackgroundColor(ContextCompat.getColor(baseContext, R.color.white))

        if (item.showAddress) {
            toolbarAddressLayout.visibility = View.VISIBLE
            toolbarDefaultLayout.visibility = View.GONE
            addressArrowIcon.visibility = View.VISIBLE

            deliveryToText.text =
                TranslationProvider.translate(baseContext, R.string.NEXTGEN_DELIVERY_TO_AREA)
            addressText.text = item.address
            updateBasketButton()

        } else {
            toolbarAddressLayout.visibility = View.GONE
            toolbarDefaultLayout.visibility = View.VISIBLE
            addressArrowIcon.visibility = View.GONE

            titleText.text = item.title
            // Logout shows only for a logged-in user on the More destination.
            logoutText.visibility =
                if (UserViewModel.isLoggedIn() && id == R.id.menuFragment)
                    View.VISIBLE else View.GONE

            logoutText.text = TranslationProvider.translate(baseContext, R.string.NEXTGEN_LOG_OUT)

            // The skip action shows only on the complete-address form, and back is turned off
            // there until the user leaves that screen.
            val isCompleteAddress =
                (navController.currentDestination?.id == R.id.completeAddressFragment)

            skipText.visibility = if (isCompleteAddress) View.VISIBLE else View.GONE
            ToolbarBackControl.setBackEnabled(!isCompleteAddress)

            skipText.text = TranslationProvider.translate(baseContext, R.string.NEXTGEN_SKIP_NOW)

            toolbarBackButton.visibility =
                if (item.isBackButtonEnabled) View.VISIBLE else View.GONE

            // In title mode only order history and search may show the basket; updateBasketButton
            // still hides it unless the current destination is home.
            when (id) {
                R.id.ordersHistoryFragment,
                R.id.searchFragment -> {
                    updateBasketButton()
                }

                else -> {
                    basketText.visibility = View.GONE
                }
            }
        }
    }

    /* ---------------------------------------------------------------------
     * Login / Account Flow
     * --------------------------------------------------------------------- */

    private fun openAccount() {
        // Navigates first and then hides the bottom nav. The destination listener fires during
        // navigate, so hiding afterwards overrides whatever it set.
        navigateTo(R.id.accountFragment)
        hideBottomNav()
        updateToolbar(
            ToolbarItem(
                TranslationProvider.translate(
                    applicationContext,
                    R.string.NEXTGEN_ACCOUNT
                ),
                true
            )
        )
    }

    /**
     * Logged-out users start login; isLoginRequired picks the login-required variant. Logged-in
     * users get the portal when the configuration enables it, and the in-app account screen
     * otherwise.
     */
    private fun openLoginOrAccount(isLoginRequired: Boolean = false) {
        if (!UserViewModel.isLoggedIn()) {
            if (isLoginRequired) {
                accountPortalViewModel.startLoginRequired()
            } else {
                accountPortalViewModel.startLogin()
            }
        } else {
            val config = ApiConfigurationViewModel.configuration
            if (config != null && config.isMyJumiaEnabled()) {
                AccountPortalViewModel.openPortal()
            } else {
                openAccount()
            }
        }
    }

    /**
     * The address book opens for a result with request code 3, which onActivityResult handles by
     * returning to home.
     */
    private fun openAddressBook() {
        val intent = goToAddressBook(this)
        intent.putExtra("address_flow", BottomSheetFlow)
        startActivityForResult(intent, 3)
        overridePendingTransition(R.anim.slide_up, R.anim.stay)
    }

    /**
     * The selected area is added under "a" only when one exists. The params are copied into the
     * intent and then cleared. With isOpen true, the vendor list opening is also tracked.
     */
    private fun openAllVendors(isOpen: Boolean = false) {
        val intent = goToAllVendorsActivity(this)
        if (isIntentSafe(packageManager, intent)) {
            val area = AddressStore.selectedArea()
            if (area != null) {
                deeplinkParams.putParcelable("a", area)
            }
            if (isOpen) {
                VendorListTracker.trackOpened()
            }
            intent.putExtras(deeplinkParams)
            startActivity(intent)
            deeplinkParams.clear()
            overridePendingTransition(R.anim.slide_up, R.anim.stay)
        }
    }

    /* ---------------------------------------------------------------------
     * RxJava / EventBus / Observers
     * --------------------------------------------------------------------- */

    private fun observeScreenEvents() {
        // Every subscription made here goes into disposables, which onPause clears, so only one
        // set is active after each resume.
        val screenDisp = EventBus.listen(ScreenEvent::class.java)
            .subscribe { screenEvent ->
                when (screenEvent.screen) {
                    HomeScreen.AUTHENTICATION -> openLoginOrAccount()

                    // Logged in, the account opens as the portal or as the edit screen, depending
                    // on configuration. Logged out, login-required is started, and no pending
                    // screen is recorded.
                    HomeScreen.ACCOUNT -> {
                        if (UserViewModel.isLoggedIn()) {
                            val config = ApiConfigurationViewModel.configuration
                            if (config != null && config.isMyJumiaEnabled()) {
                                AccountPortalViewModel.openPortal()
                            } else {
                                navigateTo(R.id.editAccountFragment)
                            }
                        } else {
                            openLoginOrAccount(true)
                        }
                    }

                    HomeScreen.ADDRESS_BOOK -> locationFlowViewModel.openAddressBook()

                    // Logged out, RAF is remembered in pendingScreen before login starts.
                    HomeScreen.RAF -> {
                        if (UserViewModel.isLoggedIn()) {
                            val title = RafTitleProvider.getTitle(translationInstance, applicationContext)
                            updateToolbar(ToolbarItem(title, true))
                            navigateTo(R.id.rafMainFragment)
                        } else {
                            pendingScreen = HomeScreen.RAF
                            openLoginOrAccount()
                        }
                    }

                    HomeScreen.HOME -> {
                        // From maps selection the graph action is used. Elsewhere, home is opened
                        // only once a location or address is selected. The bottom nav is shown in
                        // every case.
                        if (navController.currentDestination?.id == R.id.mapsLocationSelectionFragment) {
                            navigateTo(R.id.action_mapsLocationSelectionFragment_to_homeFragment)
                        } else if (LocationFlowViewModel.selectedLocation() != null ||
                            LocationFlowViewModel.selectedAddress() != null
                        ) {
                            navigateTo(R.id.homeFragment)
                        }
                        showBottomNav()
                    }

                    HomeScreen.SETTINGS -> navigateTo(R.id.settingsFragment)

                    HomeScreen.VENDOR_LIST_WITH_SERVICE -> {
                        // Puts home under the vendor list so the user returns to it.
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateTo(R.id.homeFragment)
                        }
                        openAllVendors()
                    }

                    HomeScreen.VENDOR_LIST -> {
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateTo(R.id.homeFragment)
                        }
                        openAllVendors(true)
                    }

                    // Same launch as the restaurant deeplink subscription, but without the
                    // deeplink flag and after making sure home is current.
                    HomeScreen.RESTAURANT_ACTIVITY -> {
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateTo(R.id.homeFragment)
                        }
                        deeplinkParams.putBoolean("search", true)
                        val restaurantIntent = Intent(applicationContext, RestaurantActivity::class.java)
                        restaurantIntent.putExtras(deeplinkParams)
                        startActivity(restaurantIntent)
                        deeplinkParams.clear()
                    }

                    // A logged-out user is sent to the account screen unless it is already
                    // showing; no pending screen is recorded.
                    HomeScreen.PAYMENT_CARDS_LIST -> {
                        if (UserViewModel.isLoggedIn()) {
                            navigateTo(R.id.paymentCards)
                        } else if (navController.currentDestination?.id != R.id.accountFragment) {
                            navigateTo(R.id.accountFragment)
                        }
                    }

                    // navigateSafely drops this action unless the current destination is
                    // vendorsFragment.
                    HomeScreen.SEARCH -> navigateTo(R.id.action_vendorsFragment_to_searchFragment)

                    HomeScreen.ORDER_HISTORY -> {
                        if (UserViewModel.isLoggedIn()) {
                            pendingScreen = HomeScreen.DEFAULT
                            val title = TranslationProvider.translate(
                                applicationContext,
                                R.string.NEXTGEN_ORDER_HISTORY
                            )
                            updateToolbar(ToolbarItem(title, true))
                            navigateTo(R.id.ordersHistoryFragment)
                        } else {
                            pendingScreen = HomeScreen.ORDER_HISTORY
                            openLoginOrAccount()
                        }
                    }

                    HomeScreen.JUMIA_PRIME -> {
                        if (UserViewModel.isLoggedIn()) {
                            val title = TranslationProvider.translate(
                                applicationContext,
                                R.string.NEXTGEN_JUMIA_PRIME
                            )
                            updateToolbar(ToolbarItem(title, true))
                            navigateTo(R.id.jumiaPrimeMainFragment)
                        } else {
                            pendingScreen = HomeScreen.JUMIA_PRIME
                            openLoginOrAccount()
                        }
                    }

                    // From home a generated directions object is used; from anywhere else the
                    // destination id is used.
                    HomeScreen.MAP -> {
                        if (navController.currentDestination?.id != R.id.homeFragment) {
                            navigateTo(R.id.mapsLocationSelectionFragment)
                        } else {
                            navController.navigate(MapsNavActions.toMapsLocationSelection())
                        }
                    }

                    HomeScreen.COUNTRIES_LIST -> navigateTo(R.id.countriesListFragment)

                    HomeScreen.MORE -> {
                        navigateSafely(R.id.menuFragment, deeplinkParams)
                        val title = TranslationProvider.translate(
                            applicationContext,
                            R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE
                        )
                        updateToolbar(ToolbarItem(title, true), R.id.menuFragment)
                    }

                    HomeScreen.COMPLETE_ADDRESS_FORM -> navigateTo(R.id.completeAddressFragment)

                    else -> {}
                }
            }

        // The address book opens as an activity, and ADDRESS_BOOK is recorded as the pending
        // screen.
        val addressBookDisp = EventBus.listen(AddressBookEvent::class.java)
            .subscribe {
                pendingScreen = HomeScreen.ADDRESS_BOOK
                openAddressBook()
            }

        // Starts the maps selection activity with request code 6 and a slide-up transition.
        val mapsDisp = EventBus.listen(MapsEvent::class.java)
            .subscribe {
                val i = Intent(this, MapsLocationSelectionActivity::class.java)
                i.putExtra("address_flow", BottomSheetFlow)
                startActivityForResult(i, 6)
                overridePendingTransition(R.anim.slide_up, R.anim.no_anim)
            }

        val popDisp = EventBus.listen(PopBackEvent::class.java)
            .subscribe { navController.popBackStack() }

        // Navigates straight through the controller, so a failing action throws instead of going
        // through navigateSafely's reset and retry.
        val paymentCardsDisp = EventBus.listen(PaymentCardsEvent::class.java)
            .subscribe { event ->
                val args = event.args
                val title = translationInstance.getTranslation(
                    applicationContext,
                    null,
                    getString(R.string.NEXTGEN_AGREEMENT_TITLE)
                ) as String
                updateToolbar(ToolbarItem(title, true))
                navController.navigate(
                    R.id.action_paymentCards_to_JPayFragment,
                    args
                )
            }

        val menuOptionDisp = EventBus.listen(MenuOptionEvent::class.java)
            .subscribe { event -> handleMenuOption(event.menu.menuOption) }

        // The session is observed only when a configuration exists and enables the portal. A
        // logged-out session starts login. onPause and onDestroy remove this observer, and the
        // next resume adds it again.
        val config = ApiConfigurationViewModel.configuration
        if (config != null && config.isMyJumiaEnabled()) {
            AccountPortalViewModel.sessionState().observe(this) { loggedIn ->
                if (!loggedIn) {
                    accountPortalViewModel.startLogin()
                }
            }
        }

        disposables.add(paymentCardsDisp)
        disposables.add(screenDisp)
        disposables.add(addressBookDisp)
        disposables.add(mapsDisp)
        disposables.add(popDisp)
        disposables.add(menuOptionDisp)
    }

    /**
     * true opens the account screen unless it is already showing. null only hides the loader.
     */
    private fun onLoginStateChanged(loggedIn: Boolean?) {
        hideLoading()
        if (true == loggedIn) {
            val curId = navController.currentDestination?.id
            if (curId != R.id.accountFragment) openAccount()
        } else if (false == loggedIn) {
            // The prime status is refreshed only if the user store still reports a login.
            if (UserViewModel.isLoggedIn()) globalPrimeViewModel.refreshPrimeStatus()

            val curId = navController.currentDestination?.id
            if (curId == R.id.menuFragment) {
                EventBus.post(LogoutVisibleEvent)
                logoutText.visibility = View.VISIBLE
            }
            // Re-posting pendingScreen runs it through the screen handler again. If the user is
            // logged in by then, the handler opens it; DEFAULT and MORE are never re-posted.
            if (pendingScreen != HomeScreen.DEFAULT &&
                pendingScreen != HomeScreen.MORE
            ) {
                EventBus.post(ScreenEvent(pendingScreen))
            }
        }
    }

    /**
     * In address mode the whole toolbar becomes clickable, but only on home does a tap show the
     * dialog. Title mode removes the listener.
     */
    private fun onToolbarEvent(event: ToolbarEvent) {
        val item = event.toolbarItem
        updateToolbar(item)

        if (item.showAddress) {
            titleContainerView.setOnClickListener {
                val currentDestination = navController.currentDestination
                if (currentDestination?.id == R.id.homeFragment) {
                    showAddressDialog()
                    showBottomNav()
                }
            }
        } else {
            titleContainerView.setOnClickListener(null)
        }
    }

    /* ---------------------------------------------------------------------
     * Bottom Navigation Setup / Selection
     * --------------------------------------------------------------------- */

    private fun setupBottomNavigation() {
        // Titles are set again on every MenuRefreshEvent, so they follow the current translations.
        val menu = bottomNavigationView.menu
        menu.findItem(R.id.homeFragment).title =
            translationInstance.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_BOTTOM_NAVIGATION_HOME))
        menu.findItem(R.id.searchFragment).title =
            translationInstance.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_SEARCH))
        menu.findItem(R.id.ordersHistoryFragment).title =
            translationInstance.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_BOTTOM_NAVIGATION_ORDERS))
        menu.findItem(R.id.menuFragment).title =
            translationInstance.getTranslation(applicationContext, null, getString(R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE))

        bottomNavigationView.setOnItemSelectedListener { item ->
            onBottomNavItemSelected(item)
        }

        // NavController calls a newly added listener right away for the current destination, if
        // there is one, and then on each later change.
        navController.addOnDestinationChangedListener(object : NavController.OnDestinationChangedListener {
            override fun onDestinationChanged(
                controller: NavController,
                dest: NavDestination,
                args: Bundle?
            ) {
                if (dest.id == R.id.mapsLocationSelectionFragment) {
                    hideBottomNav()
                }
                updateBottomNavSelection(dest.id, bottomNavigationView.menu)
            }
        })
    }

    /**
     * Tapping the tab of the current destination does nothing. Returning false keeps the tapped
     * item from being shown as selected.
     */
    private fun onBottomNavItemSelected(item: MenuItem): Boolean {
        if (item.itemId == navController.currentDestination?.id) return false

        // Leaving home hides the top toast.
        if (navController.currentDestination?.id == R.id.homeFragment) {
            EventBus.post(TopToastEvent(false))
        }

        when (item.itemId) {
            R.id.homeFragment -> {
                // Home gets the deeplink params and then consumes them. The params are ignored if
                // home is popped to rather than navigated to.
                navigateWithArgsDefault(R.id.homeFragment, deeplinkParams)
                deeplinkParams.clear()
            }

            R.id.searchFragment -> {
                navigateTo(R.id.searchFragment)
                val title = TranslationProvider.translate(
                    applicationContext,
                    R.string.NEXTGEN_SEARCH
                )
                updateBasketButton()
                updateToolbar(ToolbarItem(title, true), R.id.searchFragment)
            }

            R.id.ordersHistoryFragment -> {
                if (UserViewModel.isLoggedIn()) {
                    pendingScreen = HomeScreen.DEFAULT
                    val title = translationInstance.getTranslation(
                        applicationContext,
                        null,
                        getString(R.string.NEXTGEN_ORDER_HISTORY)
                    ) as String
                    updateToolbar(ToolbarItem(title, true), R.id.ordersHistoryFragment)
                    navigateTo(R.id.ordersHistoryFragment)
                } else {
                    // Logged out, the orders tab stays unselected, and the screen is remembered
                    // for after login.
                    pendingScreen = HomeScreen.ORDER_HISTORY
                    openLoginOrAccount(false)
                    return false
                }
            }

            R.id.menuFragment -> {
                navigateSafely(R.id.menuFragment, deeplinkParams)
                updateToolbar(
                    ToolbarItem(
                        TranslationProvider.translate(
                            applicationContext,
                            R.string.NEXTGEN_BOTTOM_NAVIGATION_MORE
                        ),
                        true
                    ), R.id.menuFragment
                )
            }
        }
        return true
    }

    /**
     * Clears pendingScreen only if it equals the given screen, so any other pending screen
     * survives.
     */
    private fun resetPendingScreen(screen: HomeScreen) {
        if (pendingScreen == screen) {
            pendingScreen = HomeScreen.DEFAULT
        }
    }

    /* ---------------------------------------------------------------------
     * Menu Handling
     * --------------------------------------------------------------------- */

    private fun handleMenuOption(menuOption: RxMenu.MenuOption) {
        // Items that need a login record a pendingScreen and start plain login when the user is
        // logged out. Most items also hide the bottom nav and set a translated toolbar title
        // before navigating.
        when (menuOption) {
            RxMenu.MenuOption.ACCOUNT -> {
                // The account item records ADDRESS_BOOK as the pending screen before starting
                // login.
                pendingScreen = HomeScreen.ADDRESS_BOOK
                openLoginOrAccount(false)
            }

            RxMenu.MenuOption.ADDRESS -> {
                hideBottomNav()
                val title = translationInstance.getTranslation(
                    applicationContext,
                    null,
                    getString(R.string.NEXTGEN_ADDRESS_BOOK)
                ) as String
                updateToolbar(ToolbarItem(title, true))
                navigateTo(R.id.addressBookListFragment)
            }

            RxMenu.MenuOption.PAYMENT -> {
                hideBottomNav()
                if (UserViewModel.isLoggedIn()) {
                    val title = translationInstance.getTranslation(
                        applicationContext,
                        null,
                        getString(R.string.NEXTGEN_PAYMENT_CARDS)
                    ) as String
                    updateToolbar(ToolbarItem(title, true))
                    navigateTo(R.id.paymentCards)
                } else {
                    pendingScreen = HomeScreen.PAYMENT_CARDS_LIST
                    openLoginOrAccount(false)
                }
            }

            RxMenu.MenuOption.PRIME -> {
                hideBottomNav()
                if (UserViewModel.isLoggedIn()) {
                    // The prime flag is set to false before the prime screen opens.
                    AnalyticsLogger.getInstance().setPrimeFlag(false)
                    val title = translationInstance.getTranslation(
                        applicationContext,
                        null,
                        getString(R.string.NEXTGEN_JUMIA_PRIME)
                    ) as String
                    updateToolbar(ToolbarItem(title, true))
                    navigateTo(R.id.jumiaPrimeMainFragment)
                } else {
                    pendingScreen = HomeScreen.JUMIA_PRIME
                    openLoginOrAccount(false)
                }
            }

            RxMenu.MenuOption.RAF -> {
                if (UserViewModel.isLoggedIn()) {
                    val title = RafTitleProvider.getTitle(
                        translationInstance,
                        applicationContext
                    )
                    updateToolbar(ToolbarItem(title, true))
                    navigateTo(R.id.rafMainFragment)
                } else {
                    pendingScreen = HomeScreen.RAF
                    openLoginOrAccount(false)
                }
            }

            RxMenu.MenuOption.SETTINGS -> {
                hideBottomNav()
                val title = translationInstance.getTranslation(
                    applicationContext,
                    null,
                    getString(R.string.NEXTGEN_SETTINGS)
                ) as String
                updateToolbar(ToolbarItem(title, true))
                navigateTo(R.id.settingsFragment)
            }

            // The fixed URI is handed to whichever app handles ACTION_VIEW.
            RxMenu.MenuOption.AIRTIME -> {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://app.example?adjust_t=ADJUST_TRACKER_TOKEN&adjust_adgroup=Mobile&adjust_deeplink=exampleapp%3A%2F%2Fma%2F")
                )
                startActivity(i)
            }

            RxMenu.MenuOption.ABOUT -> {
                val title = translationInstance.getTranslation(
                    applicationContext,
                    null,
                    getString(R.string.NEXTGEN_ABOUT)
                ) as String
                updateToolbar(ToolbarItem(title, true))
                navigateTo(R.id.CMSFragment)
            }

            RxMenu.MenuOption.CHAT -> {
                // The activity-based chat is checked first. The launcher is used only when that
                // chat is off, and nothing opens when both are off.
                if (ApiConfigurationViewModel.configuration.isSprinklrChatEnabled()) {
                    startActivity(Intent(getApplicationContext(), SprinklrActivity::class.java))
                } else if (ApiConfigurationViewModel.configuration.isSalesForceChatEnabled()) {
                    SalesForceChatLauncher.launch(this, null)
                }
            }

            RxMenu.MenuOption.LOG_OUT -> {
                // The confirm dialog is shown only while logged in; confirming runs
                // logoutConfirmed.
                if (UserViewModel.isLoggedIn()) {
                    logoutDialog = LogoutDialog { _ ->
                        logoutConfirmed()
                    }.apply {
                        show(
                            supportFragmentManager,
                            LogoutDialog::class.java.simpleName
                        )
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Resets the cart store, goes to More and hides the logout label.
     */
    fun logoutConfirmed() {
        CartStore.reset()
        navigateTo(R.id.menuFragment)
        logoutText.visibility = View.GONE
    }

    /* ---------------------------------------------------------------------
     * Cart Helpers
     * --------------------------------------------------------------------- */

    fun clearPendingCart() {
        // A new empty list replaces the pending cart items instead of clearing the old list.
        DeeplinkStore.pendingCartItems = ArrayList()
    }

    /* ---------------------------------------------------------------------
     * Toolbar Setup
     * --------------------------------------------------------------------- */

    override fun hasDefaultToolbar() = false

    /**
     * The layout is inflated without attaching it, so its views can be looked up first; it is
     * added to the toolbar at the end. This must run before updateToolbar, which uses these
     * lateinit views.
     */
    override fun setupToolbar(toolbar: Toolbar) {
        val view = LayoutInflater.from(this)
            .inflate(R.layout.toolbar_layout, toolbar, false)
        titleContainerView = view

        toolbarRoot = view.findViewById(R.id.cl_toolbar_root)
        basketText = view.findViewById(R.id.tv_toolbar_basket)
        toolbarAddressLayout = view.findViewById(R.id.cl_toolbar_address)
        deliveryToText = view.findViewById(R.id.tv_toolbar_delivery_to)
        deliveryToText = view.findViewById(R.id.tv_toolbar_delivery_to)
        addressText = view.findViewById(R.id.tv_toolbar_address)
        titleText = view.findViewById(R.id.tv_toolbar_title)
        addressArrowIcon = view.findViewById(R.id.iv_toolbar_address_arrow)
        toolbarDefaultLayout = view.findViewById(R.id.cl_toolbar_default)

        toolbarBackButton = view.findViewById(R.id.iv_toolbar_back)
        logoutText = view.findViewById(R.id.tv_toolbar_logout)
        skipText = view.findViewById(R.id.tv_toolbar_skip)
        titleText = view.findViewById(R.id.tv_toolbar_title)

        // The toolbar back icon behaves like the system back button.
        toolbarBackButton.setOnClickListener { onBackPressed() }
        logoutText.setOnClickListener { handleMenuOption(RxMenu.MenuOption.LOG_OUT) }
        skipText.visibility = View.GONE
        // Skip hides the keyboard and saves the current address, area and city if one exists. It
        // then posts a home start destination, which rebuilds the graph, followed by a HOME screen
        // event, in that order.
        skipText.setOnClickListener {
            KeyboardUtils.hideKeyboard(this, it)
            val address = AddressStore.currentAddress()
            if (address != null) {
                AddressStore.saveAddress(address)
                AddressStore.setTopArea(address.topArea)
                AddressStore.setSelectedCity(address.selectedCity)
            }
            EventBus.post(StartDestinationEvent(RxStartDestination(R.id.homeFragment)))
            EventBus.post(ScreenEvent(HomeScreen.HOME))
        }

        toolbar.addView(titleContainerView)
        toolbar.setBackgroundColor(
            ContextCompat.getColor(
                baseContext,
                R.color.white
            )
        )
    }
}
