package com.global.foodpanda.android.fragments.other;

import static com.global.foodpanda.android.AppTestSupport.chooseCountryAndLanguage;
import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.CountrySelectionTest.clickRow;
import static org.junit.Assert.assertEquals;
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

import unnamed.CountriesDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsCountryChangeTest {

    @Test
    public void countryChangeFromSettingsRestartsTheAppInTheNewCountry() throws Exception {
        chooseCountryAndLanguage("KE", "en_KE");
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity onboarding = startNext();
        onboarding.findViewById(R.id.onboardingGetStarted).performClick();
        SettingsFragment settings = openSettings((HomeActivity) startNext());
        settings.countryRow.performClick();
        waitUntil("country picker", () -> picker(settings) != null && picker(settings).getView() != null);
        int before = server().requests().size();
        clickRow(picker(settings).requireView(), R.id.rvDialogList, "Morocco");

        waitUntil("restart", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), startNextIntent().getComponent().getClassName());
        assertEquals("/ma/api/v6/configuration", server().requests().get(before).get("path").getAsString());
        Robolectric.buildActivity(SplashActivity.class).setup();
        SettingsFragment after = openSettings((HomeActivity) startNext());
        assertEquals("Morocco", after.countryRow.indicatorView.getText().toString());
        assertEquals("Français", after.languageRow.indicatorView.getText().toString());
    }

    private static SettingsFragment openSettings(HomeActivity home) {
        home.findViewById(R.id.menuFragment).performClick();
        waitUntil("menu", () -> home.findViewById(R.id.cl_settings) != null);
        home.findViewById(R.id.cl_settings).performClick();
        SettingsFragment[] settings = new SettingsFragment[1];
        waitUntil("settings", () -> (settings[0] = find(home)) != null && settings[0].isResumed());
        return settings[0];
    }

    private static SettingsFragment find(FragmentActivity activity) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        Fragment f = host.getChildFragmentManager().getPrimaryNavigationFragment();
        return f instanceof SettingsFragment ? (SettingsFragment) f : null;
    }

    private static CountriesDialogFragment picker(SettingsFragment settings) {
        return (CountriesDialogFragment) settings.getChildFragmentManager().findFragmentByTag("countryPicker");
    }

    private static Intent startNextIntent() {
        Intent[] next = new Intent[1];
        waitUntil("the next screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static Activity startNext() throws Exception {
        Intent intent = startNextIntent();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
