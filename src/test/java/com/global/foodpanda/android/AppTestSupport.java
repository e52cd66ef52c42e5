package com.global.foodpanda.android;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.global.foodpanda.android.data.models.Country;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.jumiafood.server.StubApiServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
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
}
