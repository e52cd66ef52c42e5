/*
 * Application subclass that sets up process-wide state at start-up and keeps it in static fields
 * for the rest of the app. onCreate installs the security provider, reads the API URL, environment
 * and brand from resources, and opens the preferences file. It then calls initSdks, which sets
 * appContext, fetches the advertising id on a worker thread, and starts logging, app state,
 * settings, tracking, Adjust, Facebook and diagnostics. Deep links from Adjust and deferred
 * Facebook app links both go through storeUtmParams into UtmParams. Static getters such as
 * getContext and getAppBrand return null or fail until initSdks has set appContext.
 */
package com.global.foodpanda.android;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;
import androidx.test.espresso.idling.CountingIdlingResource;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.stetho.Stetho;
import com.global.foodpanda.android.data.models.SelectedPrimePlan;
import com.global.foodpanda.android.data.models.Service;
import com.global.foodpanda.android.data.models.checkout.ShoppingCart;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.libraries.places.api.Places;
import com.jumiafood.android.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import unnamed.AdvertisingInfo;
import unnamed.AppLog;
import unnamed.AppState;
import unnamed.AttributionTracker;
import unnamed.ContextProvider;
import unnamed.DiagnosticsReporter;
import unnamed.EventTracker;
import unnamed.LibraryInitializer;
import unnamed.LogConfig;
import unnamed.SecurityProviderUpdater;
import unnamed.TrackingSetup;
import unnamed.UrlUtils;
import unnamed.UserSettings;
import unnamed.UtmParams;

public class FoodpandaApplication extends Application implements OnAttributionChangedListener {

    public static SelectedPrimePlan selectedPrimePlan;
    public static Context appContext;
    public static String apiUrl;
    public static String environment;
    public static String appBrand = "";
    public static SharedPreferences preferences;
    /**
     * Trail of activity names: logActivityFlow appends to it and popActivity removes the newest
     * entry.
     */
    public static LinkedList<String> activities = new LinkedList<>();
    /**
     * Comma-separated list that getPaymentMethods returns unchanged.
     */
    public static String paymentMethods = "manual_online_payment,direct_pay_card,direct_pay_mobile,cod,hosted,no_payment";

    public static Service service;
    public static HashMap<String, String> utmParams = new HashMap<>();

    /**
     * Shared Espresso counter named DATA_LOADER, which tests can register to wait while it is
     * non-zero; nothing in this class increments it.
     */
    public static CountingIdlingResource dataLoaderIdlingResource = new CountingIdlingResource("DATA_LOADER");
    /**
     * Appends the name and rebuilds the whole trail on each call, overwriting the same diagnostics
     * key; after "Main" then "Cart" the value is " -> Main -> Cart".
     */
    public static void logActivityFlow(String activityName) {
        activities.add(activityName);
        StringBuilder allActivities = new StringBuilder();
        for (String activity : activities) {
            allActivities.append(" -> " + activity);
        }
        DiagnosticsReporter.Companion.getInstance().setCustomKey("ACTIVITIES FLOW", allActivities.toString());
    }

    /**
     * Runs on a new thread because AdvertisingIdClient blocks and must not be called on the main
     * thread; any failure is only printed, leaving the AdvertisingInfo fields as they were.
     */
    public static void fetchAdvertisingId() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getContext());
                    AdvertisingInfo.advertisingId = adInfo.getId();
                    AdvertisingInfo.limitAdTrackingEnabled = adInfo.isLimitAdTrackingEnabled();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static String getAppBrand() {
        // An empty string counts as unset, so setAppBrand("") makes the next call reload the brand
        // from resources, which needs appContext.
        if (appBrand.isEmpty()) {
            appBrand = getContext().getString(R.string.app_brand);
        }

        return appBrand;
    }

    public static void setAppBrand(String brand) {
        appBrand = brand;
    }


    public static Context getContext() {
        return appContext;
    }

    public static String getApiUrl() {
        return apiUrl;
    }

    public static String getEnvironment() {
        return environment;
    }

    /* Helper method to get the brand straight from the resources */
    public static String getBrandFromResources() {
        return getContext().getString(R.string.app_brand);
    }


    public static HashMap<String, String> getUtmParams() {
        return utmParams;
    }

    public static void setUtmParams(HashMap<String, String> utmParams) {
        FoodpandaApplication.utmParams = utmParams;
    }

    public static String getPaymentMethods() {
        return paymentMethods;
    }

    public static SelectedPrimePlan getSelectedPrimePlan() {
        // Created on first use, so callers never get null from this getter.
        if (selectedPrimePlan == null) {
            selectedPrimePlan = new SelectedPrimePlan();
        }
        return selectedPrimePlan;
    }

    public static Service getService() {
        return service;
    }

    public static void setService(Service service) {
        FoodpandaApplication.service = service;
    }

    public static void popActivity() {
        // pollLast returns null on an empty list instead of throwing, so extra pops do no harm.
        activities.pollLast();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here, before onCreate, so classes in secondary dex files can
        // be loaded.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Context context = getApplicationContext();
        // Without an application context, all start-up work is skipped.
        if (context == null) {
            return;
        }
        // Runs before any SDK that may open network connections.
        updateSecurityProvider();
        AppLog.init(this);
        Resources resources = context.getResources();

        apiUrl = resources.getString(R.string.api_url);
        environment = resources.getString(R.string.environment);
        appBrand = resources.getString(R.string.app_brand);
        preferences = getSharedPreferences("jumia_food_preferences", Context.MODE_PRIVATE);


        // Must come before the lines below that call getContext, because initSdks is what sets
        // appContext.
        initSdks(context);

        // Relies on AppState.init, which initSdks has already called.
        ShoppingCart.setInstance(AppState.getShoppingCart());

        LibraryInitializer.init(this);

        // enable vector resources
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        String place_ap = getString(R.string.google_map_key);
        Places.initialize(getContext(),
                place_ap);
        EventTracker.INSTANCE.init(getContext());

        // Called last, after every SDK and library above is ready.
        AppState.onApplicationCreated();

    }

    public final void initSdks(@NonNull Context context) {
        // This one resource flag drives both LogConfig and whether Stetho starts.
        boolean loggingEnabled = context.getResources().getBoolean(R.bool.enable_logs);
        LogConfig.enabled = loggingEnabled;
        // Set before fetchAdvertisingId, which reads it on its thread through getContext.
        appContext = context;

        fetchAdvertisingId();
        if (loggingEnabled) {
            Stetho.initializeWithDefaults(this);
        }

        // Initialize SDKs
        AppState.init(context);
        ContextProvider.init(context);
        UserSettings.init(AppState.getSettingsStore());
        TrackingSetup.init(context);
        String adjustToken = context.getResources().getString(R.string.adjust_key);
        String adjustEnv = context.getResources().getString(R.string.adjust_environment);

        AdjustConfig config = new AdjustConfig(FoodpandaApplication.this, adjustToken, adjustEnv);
        // Verbose Adjust logging is set no matter what enable_logs says.
        config.setLogLevel(LogLevel.VERBOSE);
        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                // Each path returns false, which tells Adjust not to open the link itself; only
                // the UTM values are captured.
                if (uri != null) {
                    Map<String, String> referralQueryParams = UrlUtils.parseQueryParams(uri.toString());
                    if (referralQueryParams == null) {
                        return false;
                    }
                    storeUtmParams(referralQueryParams);
                }

                return false;
            }
        });
        config.setOnAttributionChangedListener(this);
        Adjust.onCreate(config);

        // Log facebook events
        AppEventsLogger.activateApp(this);


        // Facebook deeplinking setup
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(@Nullable AppLinkData appLinkData) {
                if (appLinkData != null) {
                    if (appLinkData.getTargetUri() != null) {

                        // Deferred app link target goes through the same parse-and-store path as
                        // Adjust deep links.
                        Map<String, String> referralQueryParams = UrlUtils.parseQueryParams(appLinkData.getTargetUri().toString());
                        if (referralQueryParams == null) {
                            return;
                        }

                        storeUtmParams(referralQueryParams);
                    }
                }
            }
        });

        DiagnosticsReporter.Companion.getInstance().start();
    }

    @Override
    public void onAttributionChanged(@Nullable AdjustAttribution adjustAttribution) {
        // Tracks whatever UtmParams.source holds at this moment, which may come from an earlier
        // deep link.
        AppLog.log("ATTRIBUITION", " here " + adjustAttribution.network);
        if (adjustAttribution.network != null) {
            AttributionTracker.INSTANCE.trackSource(UtmParams.source);
        }
    }

    /**
     * Only keys present in the map overwrite a field; for example {utm_source=x} changes source
     * and leaves campaign, medium and term as they were.
     */
    public final void storeUtmParams(Map<String, String> referralQueryParams) {
        if (referralQueryParams.containsKey("utm_campaign")) {
            UtmParams.campaign = referralQueryParams.get("utm_campaign");
        }
        if (referralQueryParams.containsKey("utm_source")) {
            UtmParams.source = referralQueryParams.get("utm_source");
        }
        if (referralQueryParams.containsKey("utm_medium")) {
            UtmParams.medium = referralQueryParams.get("utm_medium");
        }
        if (referralQueryParams.containsKey("utm_term")) {
            UtmParams.term = referralQueryParams.get("utm_term");
        }
    }

    /**
     * Only these two Play-services exceptions are caught and printed; any other exception goes up
     * to onCreate.
     */
    public final void updateSecurityProvider() {
        try {
            SecurityProviderUpdater.update(getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

    }
}
