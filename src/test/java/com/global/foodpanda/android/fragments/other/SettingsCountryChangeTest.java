/*
 * Follows a country change made in Settings through the app's restart into the new country, and
 * back again. The test starts in Kenya and goes through Splash and onboarding to reach home.
 * changeCountry then picks a country in the Settings picker and checks the configuration request,
 * the translations request and the restart intent. It destroys the old home and lets a new
 * SplashActivity start the next one. openSettings and find reach the Settings fragment through the
 * menu and the navigation host. startNextIntent waits for the next started activity that has a
 * component.
 */
package com.global.foodpanda.android.fragments.other;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.CountrySelectionTest.clickRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppPreferences;
import unnamed.CountriesDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsCountryChangeTest {

    @Test
    public void countryChangeFromSettingsRestartsTheAppOnceInTheNewCountry() throws Exception {
        chooseCountryAndLanguage("KE", "en_KE");
        // Splash is set up only so that it starts its next screen; startNext then builds the
        // onboarding from that intent.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity onboarding = startNext();
        onboarding.findViewById(R.id.onboardingGetStarted).performClick();
        // Robolectric does not launch started activities, so each next screen is built from the
        // intent the previous one started.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, startNextIntent()).setup();

        // Into a country without the account portal, then back into one with it.
        home = changeCountry(home, "Morocco", "/ma/api/v6/");
        // After the change, the rows show the new country and its language, and the row titles
        // come from the new translations.
        SettingsFragment after = openSettings(home.get());
        assertEquals("Morocco", after.countryRow.indicatorView.getText().toString());
        assertEquals("Français", after.languageRow.indicatorView.getText().toString());
        assertEquals("Pays", after.countryRow.titleView.getText().toString());
        assertEquals("Charger les images", after.loadImagesRow.titleView.getText().toString());
        assertTrue(after.countryRow.indicatorView.isShown() && after.languageRow.indicatorView.isShown());
        // The preference is read before the click, so the check that it flipped works whichever
        // way it started.
        boolean loadImages = AppPreferences.INSTANCE.isShouldDownloadImages();
        after.loadImagesRow.performClick();
        assertEquals(!loadImages, AppPreferences.INSTANCE.isShouldDownloadImages());
        home = changeCountry(home, "Kenya", "/ke/api/v6/");
        assertEquals("Kenya", openSettings(home.get()).countryRow.indicatorView.getText().toString());
    }

    /**
     * Picks the country in Settings: its configuration is asked for first, its translations once
     * (the one refresh of the change), and the app restarts once: the home finishes, and
     * SplashActivity opens a new home with no second restart between. Returns the new home.
     */
    private static ActivityController<HomeActivity> changeCountry(ActivityController<HomeActivity> home, String country, String api) throws Exception {
        SettingsFragment settings = openSettings(home.get());
        settings.countryRow.performClick();
        waitUntil("country picker", () -> picker(settings) != null && picker(settings).getView() != null);
        // The request count before the pick marks where this change's requests begin; get(before)
        // and skip(before) look only at those requests.
        int before = server().requests().size();
        clickRow(picker(settings).requireView(), R.id.rvDialogList, country);

        assertEquals(SplashActivity.class.getName(), startNextIntent().getComponent().getClassName());
        // get(before) is the first request after the pick, so the new country's configuration must
        // be asked for before anything else.
        assertEquals(api + "configuration", server().requests().get(before).get("path").getAsString());
        // Exactly one translations request on the new country's path has been made since the pick.
        assertEquals(1, server().requests().stream().skip(before)
                .filter(r -> r.get("path").getAsString().equals(api + "translations")).count());
        // The finished home ends as the system ends it, with its Settings.
        assertTrue(home.get().isFinishing());
        // The lifecycle calls run in the order pause, stop, destroy, as the system would end the
        // finishing activity.
        home.pause().stop().destroy();
        // A fresh Splash must go straight to HomeActivity; any other screen in between would fail
        // the class-name check.
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent next = startNextIntent();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup();
    }

    private static SettingsFragment openSettings(HomeActivity home) {
        home.findViewById(R.id.menuFragment).performClick();
        // The menu screen appears asynchronously, so the settings entry is clicked only once it
        // exists.
        waitUntil("menu", () -> home.findViewById(R.id.cl_settings) != null);
        home.findViewById(R.id.cl_settings).performClick();
        // A one-element array lets the lambda store the fragment it finds, because a lambda cannot
        // assign a local variable.
        SettingsFragment[] settings = new SettingsFragment[1];
        // The fragment must be resumed, not only found, so its rows are ready for clicks.
        waitUntil("settings", () -> (settings[0] = find(home)) != null && settings[0].isResumed());
        return settings[0];
    }

    private static SettingsFragment find(FragmentActivity activity) {
        // The current screen is the nav host's primary navigation fragment in its child manager;
        // any screen other than Settings gives null.
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return f instanceof SettingsFragment ? (SettingsFragment) f : null;
    }

    private static CountriesDialogFragment picker(SettingsFragment settings) {
        // The picker is a child of Settings under the tag "countryPicker", and it is null until
        // the country row has been clicked and the dialog added.
        return (CountriesDialogFragment) settings.getChildFragmentManager().findFragmentByTag("countryPicker");
    }

    /** The next screen of the app that it started; requests to the system (a permission dialog) are passed over. */
    private static Intent startNextIntent() {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes each intent it returns, so an intent without a component,
        // such as a system permission request, is consumed and the wait moves on to the next one.
        waitUntil("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    private static Activity startNext() throws Exception {
        Intent intent = startNextIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
