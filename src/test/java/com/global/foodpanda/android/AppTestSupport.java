package com.global.foodpanda.android;

import android.content.Context;
import android.telephony.TelephonyManager;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.AuthViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import unnamed.AppPreferences;
import unnamed.AuthRepository;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.data.models.Address;
import com.global.foodpanda.android.data.models.Country;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel;
import com.jumiafood.android.R;
import com.jumiafood.server.StubApiServer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import unnamed.ApiConfigurationsRepository;
import unnamed.ApiHelper;
import unnamed.ApiHelperResponse;
import unnamed.RemoteConfigWrapper;

/**
 * What the app's tests share: the stand-in API server, on the port that the country URLs in
 * assets/json/countries_list.json name, and a wait for the app's background work (network calls,
 * coroutines, Rx) to show on the main thread.
 */
public final class AppTestSupport {

    public static final int PORT = 8080;

    private static StubApiServer server;

    private AppTestSupport() {
    }

    /**
     * The stand-in API server, started on first use and kept for the test run. Its time starts at
     * lunch in Lagos and Nairobi (see serverTime), when the vendors are open, whatever the hour of the run.
     */
    public static synchronized StubApiServer server() throws IOException {
        if (server == null) {
            server = new StubApiServer();
            server.start(PORT);
            serverTime("2025-01-15T10:30:00Z");
        }
        return server;
    }

    /** Sets the stand-in server's time (opening hours), which runs on from there. */
    public static void serverTime(String instant) throws IOException {
        server().setClock(Clock.offset(Clock.systemUTC(), Duration.between(Instant.now(), Instant.parse(instant))));
    }

    /** Runs the main looper until the condition holds; fails after two minutes, which a loaded machine needs. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The app as a returning user meets it: started fresh, Nigeria chosen on the country list,
     * "get started" on the onboarding screen, and a delivery address in Ikeja, Lagos saved as the
     * address screens save it. Returns the home screen that the start opens.
     */
    public static HomeActivity startAtHome() throws IOException {
        server();
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        waitUntil("the country list", () -> find(main, "Nigeria") != null);
        click(find(main, "Nigeria"));
        waitUntil("the onboarding screen", () -> main.findViewById(R.id.onboardingGetStarted) != null);
        saveAddress(1, 11, 6.6018, 3.3515, "12 Allen Avenue", "Ikeja", "Lagos");
        click(main.findViewById(R.id.onboardingGetStarted));
        Intent home = nextStarted(HomeActivity.class);
        ended(main);
        return Robolectric.buildActivity(HomeActivity.class, home).setup().get();
    }

    /**
     * A start screen that finished leaves as on a device: paused, stopped and destroyed, so its
     * screens no longer answer events of the screens after it (a later login ending the start again).
     */
    public static void ended(Activity activity) {
        // MainActivity's Play services check answers from another thread; its answer (the error
        // dialog here) is awaited, or it could reach the activity after it ended
        if (activity instanceof MainActivity) {
            waitUntil("the Play services check", () -> ((MainActivity) activity).getSupportFragmentManager()
                    .findFragmentByTag("GooglePlayServicesErrorDialog") != null);
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(activity);
    }

    /** A delivery address saved as the address screens save it. */
    public static void saveAddress(int cityId, int areaId, double latitude, double longitude, String line1, String area, String city) {
        Address address = new Address();
        address.setAreaId(areaId);
        address.setCityId(cityId);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        address.setCustomerLatitude(latitude);
        address.setCustomerLongitude(longitude);
        Map<String, String> fields = new HashMap<>();
        fields.put("address_line1", line1);
        fields.put("areas", area);
        fields.put("city", city);
        address.setFieldsAsMap(fields);
        LocationFlowViewModel.Companion.saveAddress(address, true, true);
    }

    /**
     * The activity recreated as the system recreates it on a rotation: its fragments saved and
     * built again from their saved state. Returns the new activity, resumed.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T recreate(T activity) {
        activity.recreate();
        ShadowLooper.idleMainLooper();
        for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            if (a.getClass() == activity.getClass() && a != activity) return (T) a;
        }
        throw new AssertionError("no recreated " + activity.getClass().getSimpleName());
    }

    /** The next activity the app starts, which must be of the given class. */
    public static Intent nextStarted(Class<? extends Activity> type) {
        Intent[] next = new Intent[1];
        waitUntil(type.getSimpleName(), () -> {
            next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next[0] != null && !type.getName().equals(next[0].getComponent().getClassName())) {
                throw new AssertionError("started " + next[0] + " instead of " + type.getSimpleName());
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The shown view whose text is the given one, in the activity's window. */
    public static View find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Chooses a country (code as in countries_list.json, e.g. "NG") as a tap in the country list
     * does, and waits until its configuration and language are in place.
     */
    public static void chooseCountry(String code) throws IOException {
        server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Country country = null;
        for (Country c : new ViewModelProvider(main).get(CountriesViewModel.class).getCountries()) {
            if (code.equals(c.getCode())) country = c;
        }
        new ViewModelProvider(main).get(ApiConfigurationViewModel.class)
                .loadCountryConfiguration(country, false, false, false, main.remoteConfig);
        waitUntil("the country's configuration", () -> CountriesViewModel.Companion.getCurrentLanguage() != null);
    }

    /** The texts of the visible text views under a view, in layout order, without leading or trailing blanks. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString().trim());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        }
        return out;
    }

    /** Clicks the visible text as a user would: the nearest view around it that takes clicks. */
    public static void clickText(View root, String text) {
        View v = find(root, text);
        if (v == null) throw new AssertionError("no visible \"" + text + "\" in " + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the view: the click goes to it or to the nearest enclosing clickable view (a list row, a tab). */
    public static void click(View view) {
        View target = view;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * A country and language chosen as the start screens choose them (CountriesListFragment's and
     * LanguagesListFragment's calls): the country's configuration and the language's translations
     * come from the stand-in server. The language code (e.g. "fr_MA") is used where the country
     * offers a choice; a one-language country takes its own. Onboarding is still to come: a start
     * from SplashActivity opens it.
     */
    public static void chooseCountryAndLanguage(String countryCode, String languageCode) throws IOException {
        server();
        Country country = null;
        for (Country c : new CountriesViewModel(new ApiHelperResponse(new ApiHelper())).getCountries()) {
            if (c.getCode().equals(countryCode)) country = c;
        }
        ApiConfigurationViewModel model = new ApiConfigurationViewModel(new ApiConfigurationsRepository(new ApiHelper()));
        model.loadCountryConfiguration(country, false, false, false, new RemoteConfigWrapper());
        waitUntil("configuration of " + countryCode, () -> model.getLanguageSelectionState().getValue() != null);
        if (Boolean.TRUE.equals(model.getLanguageSelectionState().getValue().getData())) {
            model.selectLanguage(languageCode);
        }
        waitUntil("translations of " + languageCode, () -> model.getTranslationsState().getValue() != null);
    }

    /**
     * From the app's start to home as a new user gets there: the country and language chosen (see
     * chooseCountryAndLanguage), SplashActivity opens onboarding, whose "get started" opens home.
     */
    public static HomeActivity startToHome(String countryCode, String languageCode) throws IOException {
        chooseCountryAndLanguage(countryCode, languageCode);
        return homeFromSplash();
    }

    /** With a country and language chosen: SplashActivity opens onboarding, whose "get started" opens home. */
    public static HomeActivity homeFromSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = startNext(app);
        waitUntil("onboarding", () -> main.findViewById(unnamed.ViewIds.onboardingGetStarted) != null);
        main.findViewById(unnamed.ViewIds.onboardingGetStarted).performClick();
        HomeActivity home = (HomeActivity) startNext(app);
        ended(main);
        return home;
    }

    /** Builds and shows the activity the app started last. */
    @SuppressWarnings("unchecked")
    public static Activity startNext(Application app) {
        waitUntil("the next activity", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Signs a customer of the stand-in server in through the app's own view model and loads the customer's details. */
    public static void signIn(String email, String password) {
        AuthViewModel auth = new AuthViewModel(new AuthRepository(new ApiHelper()));
        auth.login(email, password);
        waitUntil("sign-in", UserViewModel.Companion::isLoggedIn);
        auth.getUserData();
        waitUntil("customer details", () -> AppPreferences.INSTANCE.getUserData().getUserData() != null);
    }

    /** The last request the app sent to the stand-in server with this method and a path holding this part (null: none). */
    public static JsonObject lastRequest(String method, String pathPart) {
        List<JsonObject> requests;
        try {
            requests = server().requests();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        JsonObject found = null;
        for (JsonObject r : requests) {
            if (r.get("method").getAsString().equals(method) && r.get("path").getAsString().contains("/" + pathPart)) found = r;
        }
        return found;
    }

    /** Calls the stand-in server as the signed-in customer (or a test hook under /_stub/); returns the answer's body. */
    public static String call(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        if (AppPreferences.INSTANCE.getOAuthData() != null) {
            c.setRequestProperty("Authorization", "Bearer " + AppPreferences.INSTANCE.getOAuthData().getToken());
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the shown views of a view tree, one line each. */
    public static String screenText(View v) {
        if (v == null || !v.isShown()) return "";
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(screenText(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    public static String screenText(Activity a) {
        return screenText(a.getWindow().getDecorView());
    }

    /** Places an order of Ofada Rice from Mama Put Kitchen (Lagos, NG) to the signed-in customer's first address, paid cash; returns its code. */
    public static String placeOrder() throws IOException {
        // noon in Lagos, when the kitchen is open
        call("POST", "/_stub/clock?at=2025-01-15T11:00:00Z", null);
        String placed = call("POST", "/ng/api/v6/orders", "{\"products\":[{\"vendor_id\":101,\"variation_id\":10113,\"quantity\":1}],"
                + "\"location\":{\"latitude\":6.6012,\"longitude\":3.353,\"area_id\":11},\"payment_type_id\":1,\"customer_address_id\":1,\"expedition_type\":\"delivery\"}");
        return JsonParser.parseString(placed).getAsJsonObject().getAsJsonObject("data").get("code").getAsString();
    }

    /**
     * A first start in the country of the SIM card (e.g. "ng"): the start screen picks it and loads
     * its configuration, and "Get started" on the onboarding screen ends the start. Returns the
     * intent of the home screen that the app then opens.
     */
    public static Intent startInCountry(String simCountryIso) throws IOException {
        server();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(simCountryIso);
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = Robolectric.buildActivity(MainActivity.class, nextStarted(MainActivity.class)).setup().get();
        waitUntil("onboarding", () -> {
            View start = main.findViewById(unnamed.ViewIds.onboardingGetStarted);
            return start != null && start.isEnabled();
        });
        main.findViewById(unnamed.ViewIds.onboardingGetStarted).performClick();
        Intent home = nextStarted(HomeActivity.class);
        ended(main);
        return home;
    }
}
