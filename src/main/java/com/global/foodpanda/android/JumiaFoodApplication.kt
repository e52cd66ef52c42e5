package com.global.foodpanda.android

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustConfig
import com.adjust.sdk.LogLevel
import com.facebook.appevents.AppEventsLogger
import com.facebook.stetho.Stetho
import com.global.foodpanda.android.data.models.SelectedPrimePlan
import com.global.foodpanda.android.data.models.Service
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.jumiafood.android.R
import norvonia.androidremotedebugger.AndroidRemoteDebugger
import com.global.foodpanda.android.data.models.checkout.ShoppingCart
import unnamed.AppState
import unnamed.LogsHandler
import unnamed.LogsConfig

/**
 * The application class. Process-wide state (the application, its preferences store, the chosen
 * service and brand, the selected prime plan) lives in the companion object, which Java reaches
 * as JumiaFoodApplication.Companion.
 */
class JumiaFoodApplication : Hilt_JumiaFoodApplication() {

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed here so classes in secondary dex files can be loaded before onCreate runs.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        application = this
        // Runs before any of the SDKs below are started.
        updateSecurityProvider()
        apiUrl = resources.getString(R.string.api_url)
        environment = resources.getString(R.string.environment)
        appBrand = resources.getString(R.string.app_brand)
        preferences = getSharedPreferences("jumia_food_preferences", Context.MODE_PRIVATE)
        // The stores are opened first: the cart saved in the last run is read from them.
        AppState.init(this)

        initSdks()

        ShoppingCart.setInstance(AppState.getShoppingCart())

        // enable vector resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    private fun initSdks() {
        if (resources.getBoolean(R.bool.enable_logs)) {
            Stetho.initializeWithDefaults(this)
            AndroidRemoteDebugger.init(this, LogsHandler(this, LogsConfig(true)), AndroidRemoteDebugger.DEFAULT_PORT)
        }
        val config = AdjustConfig(this, getString(R.string.adjust_key), getString(R.string.adjust_environment))
        config.setLogLevel(LogLevel.VERBOSE)
        Adjust.onCreate(config)
        AppEventsLogger.activateApp(this)
    }

    /** Play services failures are only logged, and start-up goes on. */
    private fun updateSecurityProvider() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            Log.w("JumiaFoodApplication", "security provider", e)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Log.w("JumiaFoodApplication", "security provider", e)
        }
    }

    companion object {
        private lateinit var application: JumiaFoodApplication
        private lateinit var preferences: SharedPreferences
        private var apiUrl: String = ""
        private var environment: String = ""
        private var appBrand: String = ""
        private var selectedPrimePlan: SelectedPrimePlan? = null
        private var searchQuery: String = ""

        /** The service chosen on the services screen; null until one is chosen. */
        @get:JvmName("getService")
        @set:JvmName("setService")
        var selectedService: Service? = null

        fun getInstance(): JumiaFoodApplication = application

        fun getApplication(): JumiaFoodApplication = application

        fun getAppContext(): Context = application.applicationContext

        fun getContext(): Context = application.applicationContext

        /** The application's key-value store, opened in onCreate. */
        fun appPreferences(): SharedPreferences = preferences

        fun getApiUrl(): String = apiUrl

        fun getEnvironment(): String = environment

        fun currentEnvironment(): String = environment

        /** Reads the resource while no brand is set, so a brand set through setAppBrand is kept. */
        fun getAppBrand(): String {
            if (appBrand.isEmpty()) {
                appBrand = application.getString(R.string.app_brand)
            }
            return appBrand
        }

        fun setAppBrand(brand: String) {
            appBrand = brand
        }

        fun getSelectedPrimePlan(): SelectedPrimePlan {
            if (selectedPrimePlan == null) {
                selectedPrimePlan = SelectedPrimePlan()
            }
            return selectedPrimePlan!!
        }

        /** The vendor search text; cleared when the full vendor list is opened. */
        fun setSearchQuery(query: String) {
            searchQuery = query
        }
    }
}
