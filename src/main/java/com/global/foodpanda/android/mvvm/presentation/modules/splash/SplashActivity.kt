/*
 * Decides which screen follows app launch, then hands off to MainActivity. onCreate sets a bare
 * root view and runs AppInitializer, then calls init, posting it to the root view while the app is
 * still starting. init starts observing the API configuration call, then tries the stored deep
 * link. Without a deep link, a start screen id of -1 leads to country selection. Otherwise the
 * code tries to auto-select a detected country, and on success the observer opens onboarding on
 * SUCCESS or the start screen on FAILURE. openMainScreen starts MainActivity with the chosen
 * screen id and finishes the splash.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import androidx.activity.viewModels
import com.global.foodpanda.android.mvvm.presentation.MainActivity
import com.global.foodpanda.android.mvvm.presentation.utils.AppStateListener
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.global.foodpanda.android.mvvm.presentation.viewmodels.DeeplinkViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import unnamed.AnalyticsLogger
import unnamed.AppInitializer
import unnamed.DeeplinkParser
import unnamed.DeeplinkSession
import unnamed.DeeplinkStore
import unnamed.NetworkChecker
import unnamed.PermissionChecker
import unnamed.ResultStatus

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    val countriesViewModel by viewModels<CountriesViewModel>()
    val apiConfigurationViewModel by viewModels<ApiConfigurationViewModel>()
    private val deeplinkViewModel by viewModels<DeeplinkViewModel>() 
    
    /**
     * Example: no stored country and a SIM country of "ng" matches a country with code "NG", so
     * selectCountry is called and true is returned. isFirstSelection is true only when no previous
     * country exists.
     */
    fun tryAutoSelectCountry(): Boolean {
        val selectedCountryCode = CountriesViewModel.selectedCountry()
        
        // If a country is already selected, nothing is auto-selected
        if (selectedCountryCode != null) {
            return false
        } else {
 
            val detectedCountryCode = detectCountryCode()
            val detectedCountry = countriesViewModel.countries().find {
                it.code.equals(detectedCountryCode, ignoreCase = true)
            }
            
            // Only a known country is auto-selected
            if (detectedCountry != null) {
                apiConfigurationViewModel.selectCountry(
                    detectedCountry,
                    isFirstSelection = CountriesViewModel.previousCountry() == null
                )
                return true
            }
        }
        
        return false
    }
    
    // SIM country first, then network country, then the device locale
    fun detectCountryCode(): String {
        // Values shorter than two characters count as missing. Any exception from the telephony
        // service is printed and falls through to the locale.
        try {
            val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simCountry = telephonyManager.simCountryIso
            if (simCountry != null && simCountry.length >= 2) {
                return simCountry
            }
            val networkCountry = telephonyManager.networkCountryIso
            if (networkCountry != null && networkCountry.length >= 2) {
                return networkCountry
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Locale.getDefault().country
    }

    fun openMainScreen(screenId: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("main_screen_id", screenId)
        // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity on the stack is reused, and
        // activities above it are cleared. finish then removes the splash from the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )

        // The plain view only serves as content and as the target for the deferred post of init.
        val rootView = View(this)
        setContentView(rootView)

        AppInitializer.initialize()

        when (AppStateListener.getCurrentState()) {
            // While the app is starting, init waits until queued main-thread work has run; in any
            // other state it runs at once.
            AppStateListener.AppState.IS_STARTING -> rootView.post { init() }
            else -> init()
        }

    }

    fun init() {
        observeApiConfiguration()

        // A handled deep link skips the country auto-selection
        val deeplinkHandled = handleDeeplink()

        proceedToNextScreen(deeplinkHandled)
    }

    /**
     * Even after navigation has started, the permission and network check and the analytics start
     * below still run.
     */
    fun proceedToNextScreen(deeplinkHandled: Boolean) {
        if (!deeplinkHandled) {

            // A start screen id of -1 means no start screen is stored.
            if (CountriesViewModel.startScreenId() == -1) {
                showCountrySelection()
            } else {

                // When a country was auto-selected, observeApiConfiguration() opens the main screen
                if (!tryAutoSelectCountry()) {
                    openMainScreen(CountriesViewModel.startScreenId())
                }
            }
        }       

        val permissionsGranted = PermissionChecker.hasPermissions(this)
        val networkAvailable = NetworkChecker.isNetworkAvailable(this)

        if (permissionsGranted && networkAvailable) {
            onPermissionsAndNetworkReady()
        }

        AnalyticsLogger.getInstance().start()
    }

    /**
     * Returns true only when a stored URL exists and the parameter bundle holds the key "s". The
     * intent's bundle is used first, and the stored parameter string is parsed only when that
     * bundle is null or empty.
     */
    fun handleDeeplink(): Boolean {
        // if there is no deeplink info return early
        val url = DeeplinkStore.deeplinkUrl()

        if (url == null) {
            return false
        }

        var stringMap: Bundle? = DeeplinkParser.bundleFromIntent(intent)

        if (stringMap == null || stringMap.isEmpty) {
            stringMap = DeeplinkParser.bundleFromString(DeeplinkStore.deeplinkParams())
        }

        if (!DeeplinkStore.deeplinkParams()
                .isNullOrEmpty()
        ) {
            // The stored parameters are logged whenever they are non-empty, even if the deep link
            // is not opened.
            AnalyticsLogger.getInstance().putProperty("AIRSHIP_PILOT_DEEPLINK_PARAMS", DeeplinkStore.deeplinkParams())
        }

        // check if there is any mandatory deep link info, if so, open app
        if (stringMap != null && stringMap.containsKey("s")) {
            // Resetting before start begins the deep link session fresh.
            DeeplinkSession.reset()
            DeeplinkSession.start()
            openDeeplink(stringMap)
            return true
        }

        return false
    }

    fun observeApiConfiguration() {
        apiConfigurationViewModel.apiConfigurationCall().observe(this) { callInfo ->

            if (callInfo.status == ResultStatus.SUCCESS) {
                // Reset the callInfo so that you know that it was consumed
                apiConfigurationViewModel.mutableApiConfigurationCall().value = null

                // Go to onboarding next
                openMainScreen(R.id.onboardingFragment)
                return@observe
            }

            // Any status other than SUCCESS or FAILURE is ignored, so the splash stays until a
            // final result arrives.
            if (callInfo.status == ResultStatus.FAILURE) {
                openMainScreen(CountriesViewModel.startScreenId())
            }
        }
    }

    override fun finish() {
        super.finish()
        // Every finish, including the one in openMainScreen, suppresses the exit animation.
        overridePendingTransition(0, 0)
    }

}
