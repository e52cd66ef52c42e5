package com.global.foodpanda.android.mvvm.presentation.viewmodels;

import static com.global.foodpanda.android.AppTestSupport.server;
import static com.global.foodpanda.android.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import com.global.foodpanda.android.data.models.Country;
import com.jumiafood.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.ApiConfigurationsRepository;
import unnamed.ApiHelper;
import unnamed.ApiHelperResponse;
import unnamed.NetworkUtils;
import unnamed.PreferenceFlags;
import unnamed.RemoteConfigWrapper;

@RunWith(RobolectricTestRunner.class)
public class CountriesViewModelTest {

    /** Each step of the start screens moves the start on: country list, language list, onboarding, home. */
    @Test
    public void startDestinationFollowsWhatHasBeenChosen() throws Exception {
        server();
        assertEquals(R.id.countriesListFragment, CountriesViewModel.Companion.resolveStartDestination());

        Country morocco = null;
        for (Country c : new CountriesViewModel(new ApiHelperResponse(new ApiHelper())).getCountries()) {
            if (c.getCode().equals("MA")) morocco = c;
        }
        ApiConfigurationViewModel model = new ApiConfigurationViewModel(new ApiConfigurationsRepository(new ApiHelper()));
        model.loadCountryConfiguration(morocco, false, false, false, new RemoteConfigWrapper());
        waitUntil("configuration", () -> model.getLanguageSelectionState().getValue() != null);
        // Two languages and none chosen: the language list, although onboarding is still due.
        assertEquals(R.id.languagesListFragment, CountriesViewModel.Companion.resolveStartDestination());

        model.selectLanguage("en_MA");
        waitUntil("translations", () -> model.getTranslationsState().getValue() != null);
        assertEquals(R.id.onboardingFragment, CountriesViewModel.Companion.resolveStartDestination());

        // Leaving the start screens (MainActivity) ends the first access: the app starts at home
        // and asks the server in the chosen language.
        PreferenceFlags.Companion.clearFlag();
        NetworkUtils.Companion.setLanguageCode(null);
        assertEquals(-1, CountriesViewModel.Companion.resolveStartDestination());
        assertEquals("en_MA", NetworkUtils.Companion.getLanguageCode());
    }
}
