package com.global.foodpanda.android;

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

    /** The stand-in API server, started on first use and kept for the test run. */
    public static synchronized StubApiServer server() throws IOException {
        if (server == null) {
            server = new StubApiServer();
            server.start(PORT);
        }
        return server;
    }

    /** Sets the stand-in server's time (opening hours), which runs on from there. */
    public static void serverTime(String instant) throws IOException {
        server().setClock(Clock.offset(Clock.systemUTC(), Duration.between(Instant.now(), Instant.parse(instant))));
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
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
        Address address = new Address();
        address.setAreaId(11);
        address.setCityId(1);
        address.setLatitude(6.6018);
        address.setLongitude(3.3515);
        address.setCustomerLatitude(6.6018);
        address.setCustomerLongitude(3.3515);
        Map<String, String> fields = new HashMap<>();
        fields.put("address_line1", "12 Allen Avenue");
        fields.put("areas", "Ikeja");
        fields.put("city", "Lagos");
        address.setFieldsAsMap(fields);
        LocationFlowViewModel.Companion.saveAddress(address, true, true);
        click(main.findViewById(R.id.onboardingGetStarted));
        return Robolectric.buildActivity(HomeActivity.class, nextStarted(HomeActivity.class)).setup().get();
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

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) return out;
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) out.add(((TextView) root).getText().toString());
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
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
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
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity main = startNext(app);
        waitUntil("onboarding", () -> main.findViewById(unnamed.ViewIds.onboardingGetStarted) != null);
        main.findViewById(unnamed.ViewIds.onboardingGetStarted).performClick();
        return (HomeActivity) startNext(app);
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
}
