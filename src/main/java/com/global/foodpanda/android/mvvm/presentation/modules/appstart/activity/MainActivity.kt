/*
 * Hosts the app-start navigation graph and moves through it in response to event-bus messages.
 * onCreate inflates the graph, subscribes to the bus, may load the saved country's API
 * configuration, and starts crash reporting. A ScreenIdValue event carries either a navigation
 * action id or -1: -1 ends app start, and any other id navigates. Separately, each resume asks
 * Play services to update the security provider, and a resolution dialog's result triggers one
 * more attempt. Subscriptions live in two CompositeDisposables that are cleared in onDestroy.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.security.ProviderInstaller
import com.jumiafood.android.R
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.crashes.Crashes
import com.urbanairship.automation.InAppAutomation
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AnalyticsTracker
import unnamed.EventBus
import unnamed.AppPreferences
import io.reactivex.disposables.CompositeDisposable
import unnamed.InstallationViewModel
import unnamed.LoadingStopEvent
import unnamed.PreferenceFlags
import unnamed.RemoteConfigWrapper
import unnamed.ScreenIdValue
import unnamed.ScreenLock
import unnamed.ViewIds

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity(), ProviderInstaller.ProviderInstallListener {

    /**
     * Passed to the Play services error dialog and matched again in onActivityResult to recognise
     * that dialog's result.
     */
    private val resolutionRequestCode = 1
    /**
     * Set by onActivityResult and consumed in onPostResume, so one returned resolution causes
     * exactly one extra provider install attempt.
     */
    private var resultReceived = false

    lateinit var remoteConfig: RemoteConfigWrapper
    lateinit var navController: NavController
    val dialogSubscriptions = CompositeDisposable()
    val navSubscriptions = CompositeDisposable()

    private val apiConfigViewModel: ApiConfigurationViewModel by viewModels()

    override fun onSupportNavigateUp(): Boolean {
        // Falls back to the superclass when the controller has nothing to pop.
        return navController.navigateUp() || super.onSupportNavigateUp()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        supportActionBar?.hide()

        // Runs before observeEvents so navController is assigned before any ScreenIdValue handler
        // can call navigate on it.
        setupNavGraph()
        observeEvents()

        val country = AppPreferences.currentCountry

        // The configuration is loaded only when a saved country has a nonempty code and no
        // configuration is held yet. A recreated activity therefore does not reload one that is
        // already present.
        if (country != null &&
            !country.code.isNullOrEmpty() &&
            ApiConfigurationViewModel.getApiConfiguration() == null
        ) {
            apiConfigViewModel.loadCountryConfiguration(country, false, remoteConfig = remoteConfig)
        }
        AppCenter.start(
            this.application,
            getString(R.string.appcenter_key),
            Crashes::class.java
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        navSubscriptions.clear()
        dialogSubscriptions.clear()
    }

    override fun onResume() {
        super.onResume()
        ProviderInstaller.installIfNeededAsync(this, this)
    }

    override fun onPostResume() {
        super.onPostResume()
        // The flag is reset whether or not it was set, so later resumes do not retry again.
        if (resultReceived) {
            ProviderInstaller.installIfNeededAsync(this, this)
        }
        resultReceived = false
    }

    override fun onProviderInstalled() {
    }

    override fun onProviderInstallFailed(errorCode: Int, data: Intent?) {
        val googleAvailability = GoogleApiAvailability.getInstance()
        // Resolvable errors show the Play services dialog, whose cancel callback goes to
        // onResolutionFailed. Unresolvable errors go there directly.
        if (googleAvailability.isUserResolvableError(errorCode)) {
            googleAvailability.showErrorDialogFragment(
                this,
                errorCode,
                resolutionRequestCode,
            ) { onResolutionFailed() }
        } else {
            onResolutionFailed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == resolutionRequestCode) {
            resultReceived = true
        }
    }

    private fun setupNavGraph() {
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.navHostMain) as NavHostFragment
        navController = navHostFragment.navController
        val navGraph = navHostFragment.navController.navInflater.inflate(R.xml.main_navigation_graph)
        val extras = intent?.extras
        // The containsKey check matters because getInt returns 0 for a missing key, which would
        // otherwise become the start destination.
        if (extras != null && extras.containsKey("main_screen_id")) {
            navGraph.setStartDestination(extras.getInt("main_screen_id"))
        }
        // The graph is assigned only after its start destination is adjusted, so the override
        // takes effect on first display.
        navController.graph = navGraph
    }

    private fun onResolutionFailed() {
    }

    private fun hideLoadingOnUi() {
        // runOnUiThread is needed because the subscriptions do not switch threads, so callbacks
        // run on whatever thread posts the event.
        runOnUiThread { findViewById<View>(ViewIds.mainLoading).visibility = View.GONE }
    }

    private fun showLoadingOnUi() {
        runOnUiThread { findViewById<View>(ViewIds.mainLoading).visibility = View.VISIBLE }
    }

    private fun observeEvents() {
        navSubscriptions.add(EventBus.listen(LoadingStopEvent::class.java).subscribe {
            showLoadingOnUi()
        })
        navSubscriptions.add(EventBus.listen(ScreenLock::class.java).subscribe {
            hideLoadingOnUi()
        })
        dialogSubscriptions.add(EventBus.listen(ScreenIdValue::class.java).subscribe { destination ->
            val isCountriesToOnboarding =
                destination.value == R.id.action_countriesListFragment_to_onboardingFragment
            val isCountriesToLanguages =
                destination.value == R.id.action_countriesListFragment_to_languagesListFragment
            val isLanguagesToOnboarding =
                destination.value == R.id.action_languagesListFragment_to_onboardingFragment
            val isOnboardingToCountries =
                destination.value == R.id.action_onboardingFragment_to_countriesFragment

            // Only actions outside the four onboarding-flow transitions reach this block. If the
            // preference flag is set, it is cleared, analytics is enabled, the installation token
            // is fetched, and CountriesViewModel.initialized is reset. For example, an id equal to
            // the onboarding-to-countries action skips the block entirely.
            if (!(isCountriesToLanguages || isCountriesToOnboarding || isLanguagesToOnboarding || isOnboardingToCountries)) {
                if (PreferenceFlags.isFlagSet()) {
                    PreferenceFlags.clearFlag()
                    AnalyticsTracker.setEnabled(true)
                    InstallationViewModel.fetchInstallationToken()
                    CountriesViewModel.initialized = false
                }
            }
            val destinationId = destination.value
            // -1 is the end-of-start marker: in-app automation is unpaused before finishAppStart.
            if (destinationId == -1) {
                InAppAutomation.shared().setPaused(false)
                finishAppStart()
            } else {
                navigateToDestination(destinationId)
            }
        })
    }

    private fun navigateToDestination(destinationId: Int) {
        val extras = intent?.extras
        // Because getInt yields 0 for a missing key, this is true only when the launch intent
        // explicitly named the language list.
        val isSpecificDestination = extras != null &&
                extras.getInt("main_screen_id") == R.id.languagesListFragment
        // Drop the language list from the back stack when the app was opened on it
        val shouldResetBackstack =
            isSpecificDestination &&
                    destinationId == R.id.action_languagesListFragment_to_onboardingFragment &&
                    !CountriesViewModel.initialized
        if (shouldResetBackstack) {
            navController.navigate(destinationId, null, navOptions {
                launchSingleTop = true
                // inclusive removes the language list itself as well as anything above it, and
                // launchSingleTop avoids stacking a second onboarding screen.
                popUpTo(R.id.languagesListFragment, popUpToBuilder = {
                    inclusive = true
                })
            })
        } else {
            // All other cases, including the same action when countries are already initialized,
            // navigate normally and keep the back stack.
            navController.navigate(destinationId)
        }
    }
}
