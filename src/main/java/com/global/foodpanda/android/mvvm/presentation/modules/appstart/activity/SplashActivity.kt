package com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.global.foodpanda.android.mvvm.common.listeners.AppStateListener
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppPreferences
import unnamed.FirebaseEventTracker
import unnamed.LocationSettingsHelper
import unnamed.LocationTracker
import unnamed.PreferenceFlags
import unnamed.RemoteConfigWrapper
import unnamed.ResultStatus
import unnamed.StartupInitializer
import unnamed.UtilityFunctions
import java.util.Locale
import javax.inject.Inject

@SuppressLint("CustomSplashScreen")
@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private val countriesViewModel: CountriesViewModel by viewModels()
    private val apiConfigViewModel: ApiConfigurationViewModel by viewModels()
    private val deeplinkViewModel: DeeplinkViewModel by viewModels()

    @Inject
    lateinit var remoteConfig: RemoteConfigWrapper

    /**
     * Suppresses the exit animation, so the switch from splash to MainActivity has no transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Let the window extend beyond the screen decorations
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // Set an empty view - no layout needed
        val emptyView = View(this)
        setContentView(emptyView)

        StartupInitializer.initialize()

        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(60)
            .build()
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        // addOnCompleteListener fires on success and on failure, so startup continues with cached
        // or default values even when the fetch fails or the device is offline.
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener {

            when(AppStateListener.getState()) {
                // While the app is still starting, init is posted to the empty view's queue so it
                // runs after the current frame's work instead of inside the callback.
                AppStateListener.AppState.IS_STARTING -> emptyView.post {
                    init()
                }

                else-> {
                    init()
                }
            }
        }
    }

    /**
     * Initialize the app by handling deeplinks and navigation
     */
    fun init() {
        // The observer is registered before navigation starts so that a configuration load started
        // by autoSelectCountry has its result delivered here and leads to MainActivity.
        observeConfiguration()
        navigateFromSplash(handleDeeplink())
    }

    private fun observeConfiguration() {

        apiConfigViewModel.configurationLiveData.observe(this) { result ->
            if (result.status == ResultStatus.SUCCESS) {
                apiConfigViewModel.navigationAction.value = null
                openMainScreen(R.id.onboardingFragment)
            } else if (result.status == ResultStatus.FAILURE) {
                openMainScreen(CountriesViewModel.resolveStartDestination())
            }
        }
    }

    /**
     * Returns true only when a configuration load was started. With a saved country, or no listed
     * country matching the detected code, the caller navigates directly.
     */
    private fun autoSelectCountry(): Boolean {
        val savedCountry = CountriesViewModel.resolveCurrentCountry()

        // If user already has a saved country, return false (no auto-selection)
        if (savedCountry != null) {
            return false
        }

        // Get country code using multiple fallback methods including SIM card
        val countriesList = countriesViewModel.getCountries()
        val countryCode = detectCountryCode()

        // Matching ignores case because TelephonyManager reports lowercase ISO codes and Locale
        // reports uppercase ones.
        val countryFromApiResponse =
            countriesList.firstOrNull { it.code.equals(countryCode, ignoreCase = true) }


        if (countryFromApiResponse != null) {
            apiConfigViewModel.loadCountryConfiguration(
                countryFromApiResponse,
                countryWasInitialized = CountriesViewModel.resolveCurrentLanguage() == null,
                remoteConfig = remoteConfig
            )
            return true
        }

        return false
    }

    /**
     * Enhanced country detection with multiple fallback methods including SIM card
     */
    private fun detectCountryCode(): String {

        try {
            val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

            // Method 1: Get from SIM card
            val simCountryCode = telephonyManager.simCountryIso.orEmpty()
            // Values shorter than two characters fall through to the next source.
            if (simCountryCode.isNotEmpty() && simCountryCode.length >= 2) {
                return simCountryCode
            }

            // Method 2: Get from network operator (current network location)
            val networkCountryCode = telephonyManager.networkCountryIso.orEmpty()
            if (networkCountryCode.isNotEmpty() && networkCountryCode.length >= 2) {
                return networkCountryCode
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Method 3: Get from device locale (fallback)
        return Locale.getDefault().country
    }

    /**
     * Open main screen with specified main screen ID
     */
    private fun openMainScreen(mainScreenId: Int) {
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        intent.putExtra("main_screen_id", mainScreenId)
        // If MainActivity is already in the task, activities above it are cleared and the existing
        // instance receives the intent instead of a new one being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        // Removes the splash from the back stack.
        finish()
    }

    /**
     * Handle deeplink navigation
     * Returns true if deeplink was handled
     */
    private fun handleDeeplink(): Boolean {
        // Check if user has saved country
        if (AppPreferences.currentCountry == null) return false

        // First check intent extras
        var pilotDeeplinkData: Bundle? = UtilityFunctions.getPilotDeeplinkData(intent)

        // If no intent data, check app preferences for saved deeplink
        if (pilotDeeplinkData == null || pilotDeeplinkData.isEmpty) {
            pilotDeeplinkData = UtilityFunctions.getPilotDeeplinkDataFromJsonString(
                AppPreferences.deeplinkPath
            )
        }

        // Set crash key for Firebase tracking
        val pilotDeeplinkParams = AppPreferences.deeplinkPath
        // The crash key records the stored deeplink path, even when the bundle came from the
        // intent.
        if (!pilotDeeplinkParams.isNullOrEmpty()) {
            FirebaseEventTracker.getInstance().setCrashKey(
                "AIRSHIP_PILOT_DEEPLINK_PARAMS",
                pilotDeeplinkParams
            )
        }

        // If deeplink found, handle navigation and return true
        if (pilotDeeplinkData != null && pilotDeeplinkData.containsKey("s")) {
            PreferenceFlags.clearOpenMapsSelection()
            PreferenceFlags.clearShowOnboarding()
            handleDeeplinkBundle(pilotDeeplinkData)
            return true
        }

        return false
    }

    /**
     * Navigate from splash screen to appropriate destination
     * @param deeplinkHandled whether a deeplink was already handled
     */
    private fun navigateFromSplash(deeplinkHandled: Boolean) {
        // ✅ ONLY navigate here if deeplink was NOT handled
        if (!deeplinkHandled) {
            val mainScreenId = CountriesViewModel.resolveStartDestination()
            when (mainScreenId) {
                -1 -> {
                    finishAppStart()
                }
                else -> {
                    // Check if we can auto-fetch config using SIM card detection
                    val configLoadStarted = autoSelectCountry()
                    // When true, nothing is opened here; the configuration observer opens
                    // onboarding on success or the resolved start destination on failure.
                    if (configLoadStarted) {
                        // Don't navigate - wait for configuration fetch result in observer
                    } else {
                        // No auto config possible, go to main screen
                        openMainScreen(mainScreenId)
                    }
                }
            }
        }

        // Location updates and the profile event run on every path, whether or not a deeplink was
        // handled.
        val hasLocationPermission = LocationTracker.hasLocationPermission(this@SplashActivity)
        val isGpsEnable = LocationSettingsHelper.isGpsEnabled(this)
        if (hasLocationPermission && isGpsEnable)
            startLocationUpdates()

        FirebaseEventTracker.getInstance().logProfileEvent()
    }

}
