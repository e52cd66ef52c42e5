/*
 * Tests the app's first start from the splash screen. A country and language picked by hand lead
 * to onboarding, and without a pick the configuration requested follows the SIM country, then the
 * network country, then the locale's country. startSplash runs SplashActivity and polls for the
 * activity it starts next. paths lists the recorded request paths from a given index, which
 * autoPick uses to keep only the requests of its own start. The @Before clears the current country
 * and language held on CountriesViewModel's companion, since they would otherwise carry over
 * between tests in the same process.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.LanguagesListFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.fragment.OnboardingFragment;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.google.gson.JsonObject;
import com.jumiafood.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The first start: the country (picked by the user or from the SIM, network or locale), the language, onboarding. */
@RunWith(RobolectricTestRunner.class)
public class CountrySelectionTest {

    /** A new install: nothing held from an earlier start in this process. */
    @Before
    public void newInstall() {
        CountriesViewModel.Companion.setCurrentCountry(null);
        CountriesViewModel.Companion.setCurrentLanguage(null);
    }

    @Test
    public void firstStartPicksCountryAndLanguageAndReachesOnboarding() throws Exception {
        server();
        // With no country held, the splash hands over to a MainActivity, which is built from the
        // intent the splash started.
        MainActivity main = (MainActivity) startNext(startSplash());
        clickRow(main.getWindow().getDecorView(), R.id.rvCountriesList, "Morocco");
        waitUntil("language list", () -> current(main) instanceof LanguagesListFragment);
        clickRow(main.getWindow().getDecorView(), R.id.rvLanguagesList, "English");
        waitUntil("onboarding", () -> current(main) instanceof OnboardingFragment);

        assertEquals("en", text(main, R.id.onboardingLanguage));
        assertEquals("Start ordering", text(main, R.id.onboardingGetStarted));
        // paths(0) takes every recorded request; the configuration and translations must both have
        // been fetched under Morocco's /ma/ prefix.
        assertTrue(paths(0).containsAll(List.of("/ma/api/v6/configuration", "/ma/api/v6/translations")));
    }

    @Test
    public void automaticPickTakesTheSimCountryFirst() throws Exception {
        // The SIM's "ke" wins over the network's "ng" and a French locale.
        assertEquals("/ke/api/v6/configuration", autoPick("ke", "ng", Locale.FRANCE));
    }

    @Test
    public void automaticPickTakesTheNetworkCountryWhenTheSimHasNone() throws Exception {
        // A SIM value of "x" is not taken as a country, so the network's "ng" is used, and the
        // Moroccan locale is passed over.
        assertEquals("/ng/api/v6/configuration", autoPick("x", "ng", new Locale("fr", "MA")));
    }

    @Test
    public void automaticPickFallsBackToTheLocaleCountry() throws Exception {
        // Empty SIM and network values fall through to the locale's country, EG, giving /eg/.
        assertEquals("/eg/api/v6/configuration", autoPick("", "", new Locale("ar", "EG")));
    }

    /** Starts the app on a device with these countries; returns the configuration it asked for. */
    private static String autoPick(String sim, String network, Locale locale) throws Exception {
        // Remembers how many requests were already recorded, so that requests from earlier starts
        // are skipped.
        int before = server().requests().size();
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimCountryIso(sim);
        shadowOf(telephony).setNetworkCountryIso(network);
        // Locale.setDefault changes the JVM's default locale for the rest of the process.
        Locale.setDefault(locale);
        Intent main = startSplash();
        // main_screen_id must name onboarding, which shows the automatic pick skipped the country
        // list; a missing extra reads as 0 and fails.
        assertEquals(R.id.onboardingFragment, main.getIntExtra("main_screen_id", 0));
        // The first request of this start is taken as the configuration it asked for.
        return paths(before).get(0);
    }

    private static Intent startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The one-element array lets the lambda keep the intent it polled, because
        // getNextStartedActivity hands each started intent out only once.
        Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Activity startNext(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static List<String> paths(int from) throws Exception {
        List<String> paths = new ArrayList<>();
        List<JsonObject> requests = server().requests();
        // A from equal to the request count gives an empty list.
        for (JsonObject r : requests.subList(from, requests.size())) paths.add(r.get("path").getAsString());
        return paths;
    }

    private static Fragment current(MainActivity main) {
        NavHostFragment host = (NavHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.navHostMain);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static void clickRow(View root, int list, String title) {
        RecyclerView rows = root.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Only rows already laid out as children are searched, so a title scrolled out of view
            // is not found and the AssertionError below names it.
            if (title.equals(((TextView) row.findViewById(R.id.text)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }
}
