/*
 * Shows the settings screen and turns a country or language pick into a configuration reload.
 * onCreateView binds the rows, observes the configuration and ready-state LiveData of
 * ApiConfigurationViewModel, and subscribes to country and language events on the EventBus.
 * onResume fills the rows and attaches the click listeners. A country pick stores the country,
 * sets countryChanged and calls refreshCountries, either at once or after ConfigChangeObserver
 * reports true. When the ready state later reports success while countryChanged is set, the app
 * restarts from the splash screen. onDestroyView drops the ready-state and MyJumia observers and
 * ends the event subscriptions.
 */
package com.global.foodpanda.android.fragments.other;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.custom.views.SettingsRow;
import com.global.foodpanda.android.data.models.Country;
import com.global.foodpanda.android.data.models.Language;
import com.global.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.global.foodpanda.android.mvvm.data.models.ToolbarItem;
import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.SplashActivity;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.UserViewModel;
import com.jumiafood.android.R;

import java.util.Objects;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.ChangeLanguageDialog;
import io.reactivex.disposables.CompositeDisposable;
import unnamed.ConfigChangeObserver;
import unnamed.ConfigurationUpdatedEvent;
import unnamed.CountriesDialogFragment;
import unnamed.CountrySelectedEvent;
import unnamed.ErrorLogger;
import unnamed.EventBus;
import unnamed.FirebaseEventTracker;
import unnamed.IntentUtils;
import unnamed.LanguageSelectedEvent;
import unnamed.LoadingStopEvent;
import unnamed.NavigateEvent;
import unnamed.RemoteConfigWrapper;
import unnamed.Resource;
import unnamed.Screen;
import unnamed.ScreenLock;
import unnamed.StringResolver;
import unnamed.ToolbarEvent;

/**
 * Fragment showing all possible application settings
 */

public class SettingsFragment extends Hilt_SettingsFragment implements CompoundButton.OnCheckedChangeListener {

    public RemoteConfigWrapper remoteConfig;
    /**
     * Country from the last CountrySelectedEvent. It is kept here because refreshCountries may run
     * later from the ConfigChangeObserver callback rather than inside the event handler. It is
     * null until a country is picked.
     */
    public Country selectedCountry = null;
    /**
     * Nothing here sets it back to false, so after a country pick each successful ready state
     * restarts the app instead of navigating.
     */
    public Boolean countryChanged = false;
    public ApiConfigurationViewModel apiConfigurationViewModel;
    public ConfigChangeObserver configChangeObserver;
    /**
     * Disposables for the country and language selection events.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Runs for each CountrySelectedEvent and ignores a null country. It posts LoadingStopEvent
     * before choosing when to refresh, and calls logout after either path, so logout does not wait
     * for the refresh.
     */
    private void handleCountryEvent(CountrySelectedEvent event) throws Exception {
        Country country = event.getCountry();
        if (country != null) {
            selectedCountry = country;
            countryChanged = true;
            EventBus.INSTANCE.post(new LoadingStopEvent(true));
            ApiConfiguration configuration = ApiConfigurationViewModel.Companion.getApiConfiguration();
            boolean myJumiaEnabled = configuration != null && configuration.isMyJumiaEnabled();

            // With MyJumia off, or no user data state, countries are refreshed right away.
            // Otherwise the refresh waits for onMyJumiaStateChanged to report true through the
            // observer registered here.
            if (!myJumiaEnabled || !UserViewModel.Companion.getUserDataState()) {
                refreshCountries();
            } else {
                // The fragment itself, not its view, is the lifecycle owner. This observer is
                // removed in onMyJumiaStateChanged on the first true value, or in onDestroyView.
                ConfigChangeObserver.Companion.getLiveData().observe(SettingsFragment.this, this::onMyJumiaStateChanged);
            }

            logout();

        }
    }

    /**
     * Static, so it can be passed as a method reference without capturing the fragment. On success
     * with MyJumia enabled it initializes ConfigChangeObserver with the application instance; on
     * failure it posts ScreenLock(true); any other status does nothing.
     */
    public static void handleConfigurationResult(Resource<ApiConfiguration> configurationResource) {
        switch (configurationResource.getStatus()) {
            case SUCCESS:
                if (configurationResource.getData().isMyJumiaEnabled()) {
                    ConfigChangeObserver.Companion.initialize(JumiaFoodApplication.Companion.getInstance());
                }
                break;
            case FAILURE:
                EventBus.INSTANCE.post(new ScreenLock(true));
                break;
        }
    }

    /**
     * A pending country change wins over the MyJumia flag. Example: with countryChanged true and
     * data false the app still restarts; with countryChanged false and data true it navigates to
     * the map. ConfigurationUpdatedEvent is posted before the restart or navigation, and both
     * success and failure end by posting ScreenLock(true).
     */
    private void handleMyJumiaResult(Resource<Boolean> resource) {
        switch (resource.getStatus()) {
            case SUCCESS: {
                Boolean myJumiaEnabled = resource.getData();
                EventBus.INSTANCE.post(new ConfigurationUpdatedEvent());
                if (countryChanged) {
                    restartApp();
                } else if (myJumiaEnabled) {
                    EventBus.INSTANCE.post(new NavigateEvent(Screen.MAP));
                } else {
                    EventBus.INSTANCE.post(new NavigateEvent(Screen.SETTINGS));
                }

                EventBus.INSTANCE.post(new ScreenLock(true));
                break;
            }
            case FAILURE:
                EventBus.INSTANCE.post(new ScreenLock(true));
                break;
        }

    }

    /**
     * Applies a language pick by storing it through CountriesViewModel first, then requesting
     * translations for its language code. A null language is ignored.
     */
    private void handleLanguageEvent(LanguageSelectedEvent event) throws Exception {
        Language language = event.getLanguage();
        if (Objects.nonNull(language)) {
            EventBus.INSTANCE.post(new LoadingStopEvent(true));
            CountriesViewModel.Companion.selectLanguage(language);
            apiConfigurationViewModel.getTranslations(language.getLanCode(), false, true);
        }
    }

    /**
     * Only true triggers a refresh; false leaves the current country selection alone. The portal
     * reports ready again for each configuration it reads (the new country's too), so the
     * observer ends with the one refresh of the change.
     */
    private void onMyJumiaStateChanged(Boolean enabled) {
        if (enabled) {
            ConfigChangeObserver.Companion.getLiveData().removeObservers(this);
            refreshCountries();
        }
    }

    /**
     * Opens the system details page for this app, using a data URI of the form package:<package
     * name>. The intent is started only when IntentUtils reports it can be resolved, and an
     * ActivityNotFoundException is still caught and logged rather than thrown.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        String packageName = JumiaFoodApplication.Companion.getInstance().getPackageName();

        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", packageName, null);
        intent.setData(uri);
        try {
            if (IntentUtils.canResolveIntent(getActivity().getPackageManager(), intent)) {
                startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            ErrorLogger.logError(e.getMessage(), e);
        }
    }

    /**
     * Finishes the current activity, starts SplashActivity from it, then finishAffinity finishes
     * the activities below it in the task that share its affinity, so the new splash screen is
     * left on top. With no attached activity it falls back to navigating to the map.
     */
    public final void restartApp() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
            Intent startIntent = new Intent(getContext(), SplashActivity.class);
            activity.startActivity(startIntent);
            activity.finishAffinity();
        } else {
            EventBus.INSTANCE.post(new NavigateEvent(Screen.MAP));
        }
    }

    /**
     * Called on every resume, so the listeners are set again each time. The load-images switch
     * reports to this fragment's onCheckedChanged.
     */
    public final void setupListeners() {
        countryRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCountryPicker();
            }
        });
        languageRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLanguagePicker();
            }
        });
        pushNotificationsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppSettings();
            }
        });

        loadImagesRow.setOnCheckedChangeListener(this);
    }

    /**
     * Hides the view when the version name is null or empty; otherwise fills the
     * NEXTGEN_VERSION_PARAM format with the app name and the version name.
     */
    public final void showAppVersion(@NonNull final FoodPandaTextView textView) {
        String appVersionName = AppUtils.getAppVersionName();
        if (TextUtils.isEmpty(appVersionName)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setFormattedText(R.string.NEXTGEN_VERSION_PARAM, getString(R.string.NEXTGEN_APP_NAME), appVersionName);
        }
    }

    public final void setupToolbar() {
        String navbarHeader = StringResolver.getStringById(getContext(), R.string.NEXTGEN_SETTINGS);
        ToolbarItem toolbarItem = new ToolbarItem(navbarHeader, true);
        EventBus.INSTANCE.post(new ToolbarEvent(toolbarItem));
    }

    /**
     * The tag lookup stops repeated taps from adding a second country dialog while one is still
     * attached to the child fragment manager.
     */
    public final void showCountryPicker() {
        {
            CountriesDialogFragment existingPicker = (CountriesDialogFragment)getChildFragmentManager().findFragmentByTag("countryPicker");
            if (existingPicker == null) {
                showDialog(new CountriesDialogFragment(), "countryPicker", getChildFragmentManager());
            }
        }
    }

    /**
     * Same guard as showCountryPicker, under its own tag.
     */
    public final void showLanguagePicker() {
        {
            ChangeLanguageDialog existingPicker = (ChangeLanguageDialog)getChildFragmentManager().findFragmentByTag("language_picker");
            if (existingPicker == null) {
                showDialog(new ChangeLanguageDialog(), "language_picker", getChildFragmentManager());
            }
        }
    }

    /**
     * The row's indicator is left unchanged when either the country or its title is null.
     */
    public final void updateCountryIndicator(@Nullable Country country) {

        if (country != null) {

            String title = country.getTitle();

            if (title != null) {
                countryRow.setIndicatorText(title);
            }
        }
    }

    /**
     * Like updateCountryIndicator, a null language or title leaves the indicator unchanged.
     */
    public final void updateLanguageIndicator(@Nullable Language language) {

        if (language != null) {

            String title = language.getTitle();

            if (title != null) {
                languageRow.setIndicatorText(title);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        FirebaseEventTracker.Companion.getInstance().logPreferenceChanged(checked);
        AppPreferences.INSTANCE.setShouldDownloadImages(checked);
    }

    /**
     * Bound in onCreateView and null before then, so any method that uses them must run after the
     * view is created.
     */
    public SettingsRow loadImagesRow;
    public SettingsRow countryRow;
    public SettingsRow languageRow;
    public SettingsRow pushNotificationsRow;

    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View fragmentView = layoutInflater.inflate(R.layout.fragment_settings, viewGroup, false);
        // Both view models are scoped to this fragment through ViewModelProvider(this), so they
        // outlive configuration changes but not the fragment.
        apiConfigurationViewModel = new ViewModelProvider(this).get(ApiConfigurationViewModel.class);
        configChangeObserver = new ViewModelProvider(this).get(ConfigChangeObserver.class);

        loadImagesRow = fragmentView.findViewById(R.id.settings_load_images_row);
        countryRow = fragmentView.findViewById(R.id.settings_country_row);
        languageRow = fragmentView.findViewById(R.id.settings_language_row);
        pushNotificationsRow = fragmentView.findViewById(R.id.settings_push_notifications_row);
        showAppVersion((FoodPandaTextView) fragmentView.findViewById(R.id.appVersionTextView));
        // Both observers use the fragment as lifecycle owner. The ready-state one is removed in
        // onDestroyView.
        apiConfigurationViewModel.getConfigurationLiveData().observe(SettingsFragment.this, SettingsFragment::handleConfigurationResult);
        apiConfigurationViewModel.getReadyState().observe(SettingsFragment.this, this::handleMyJumiaResult);

        // The subscriptions are collected in disposables so onDestroyView can end them, and a
        // newly created view adds fresh ones.
        disposables.add(EventBus.INSTANCE.listen(LanguageSelectedEvent.class).subscribe(this::handleLanguageEvent));
        disposables.add(EventBus.INSTANCE.listen(CountrySelectedEvent.class).subscribe(this::handleCountryEvent));
        return fragmentView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ConfigChangeObserver.Companion.getLiveData().removeObservers(this);
        apiConfigurationViewModel.getReadyState().removeObservers(this);
        // clear disposes the event subscriptions but leaves the composite usable, which
        // onCreateView relies on when the view is created again.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the rows are filled before any listener is attached.
        setupToolbar();
        refreshSettingsRows();
        setupListeners();
    }

    /**
     * Method that updates country and its configuration
     */
    public final void refreshCountries() {
        CountriesViewModel.Companion.selectCountry(selectedCountry, remoteConfig);
        apiConfigurationViewModel.fetchCurrentCountryConfiguration(false, true);
    }

    public final void refreshSettingsRows() {
        // The language row is shown only when the configuration offers more than one language.
        if (ApiConfigurationViewModel.Companion.hasMultipleLanguages()) {
            languageRow.setVisibility(View.VISIBLE);
        } else {
            languageRow.setVisibility(View.GONE);
        }
        loadImagesRow.setChecked(AppPreferences.INSTANCE.isShouldDownloadImages());
        Country currentCountry = CountriesViewModel.Companion.resolveCurrentCountry();
        Language currentLanguage = CountriesViewModel.Companion.resolveCurrentLanguage();

        // A null from either resolver leaves that indicator as it was.
        if (currentCountry != null) {
            updateCountryIndicator(currentCountry);
        }
        if (currentLanguage != null) {
            updateLanguageIndicator(currentLanguage);
        }
    }

    @Override
    @Nullable
    public String getTitle(Context context) {
        return StringResolver.getInstance().resolve(context, null, titleListener, R.string.NEXTGEN_SETTINGS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
