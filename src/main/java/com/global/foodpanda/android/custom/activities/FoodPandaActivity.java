/*
 * Abstract base activity that places subclass layouts inside a shared toolbar layout, routes
 * fragment transactions through SafeTransactionsHandler, and shows loading in one of two forms
 * chosen from LoadingTracker counters: a window overlay view while loadingCount is positive and
 * networkCount is not, or a LoadingFragment dialog while networkCount is positive. Static counters
 * over all instances let the first start refetch country configuration, the last stop save country
 * data, and the last destroy stop location updates. finish, onSaveInstanceState and onDestroy
 * switch fragmentHelper to deferring, and onPostResume runs pending operations before re-adding
 * the overlay.
 */
package com.global.foodpanda.android.custom.activities;

import de.greenrobot.event.EventBus;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.adjust.sdk.Adjust;
import com.global.foodpanda.android.JumiaFoodApplication;
import com.global.foodpanda.android.custom.fragments.ActionBarFragment;
import com.global.foodpanda.android.custom.fragments.FoodpandaFragment;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.global.foodpanda.android.mvvm.presentation.viewmodels.ApiConfigurationViewModel;
import com.jumiafood.android.R;
import com.my.jumia.core.MyJumia;

import unnamed.ActivityEvent;
import unnamed.AnalyticsEvents;
import unnamed.BaseInjectedActivity;
import unnamed.ConfigChangeObserver;
import unnamed.ErrorLogger;
import unnamed.IntentUtils;
import unnamed.LoadingFragment;
import unnamed.LoadingListener;
import unnamed.LoadingTracker;
import unnamed.LocationTracker;
import unnamed.RemoteConfigWrapper;
import unnamed.SafeTransactionsHandler;
import unnamed.ScreenTracer;
import unnamed.AppPreferences;

public abstract class FoodPandaActivity extends BaseInjectedActivity implements LoadingListener,
        ActionBarFragment.TitleCallback, FoodpandaFragment.FragmentListener {

    /**
     * Shared by every instance: createdCount goes up in onCreate and down in onDestroy,
     * startedCount up in onStart and down in onStop, so zero means no such activity exists or is
     * started.
     */
    public static volatile int startedCount = 0;
    public static volatile int createdCount = 0;

    public static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Most fragment adds, removals, dialogs and back-stack pops go through this helper; its
     * deferring state also decides how back presses are handled.
     */
    public final SafeTransactionsHandler fragmentHelper = new SafeTransactionsHandler(this);
    @NonNull
    public LoadingTracker loadingTracker = new LoadingTracker();
    @Nullable
    public LoadingFragment loadingFragment;
    /**
     * Overlay added straight to the window manager in onPostResume and removed in onPause;
     * inflated once and reused across resumes.
     */
    public View loadingView;

    public RemoteConfigWrapper dataSource;

    public ApiConfigurationViewModel apiConfigViewModel;

    public FoodPandaTextView titleView;
    public View toolbarContainer;

    /**
     * Set when an instance is created while createdCount is zero, so that instance's first onStart
     * skips the configuration fetch and clears the flag.
     */
    public boolean skipStartFetch = false;
    public boolean pendingRefresh;
    public boolean initialized = false;

    /**
     * True while fragmentHelper is deferring; onBackPressed then pops through the helper or
     * finishes instead of using the platform handler.
     */
    public boolean canHandleBack() {
        return fragmentHelper.isDeferred();
    }

    @SuppressLint("InflateParams")
    public void showLoadingOverlay() {
        if (loadingView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            // No parent because the view is attached directly to the window, not to this layout.
            loadingView = layoutInflater.inflate(R.layout.loading_view, null);
        }
        if (loadingView != null) {
            WindowManager wm = getWindowManager();
            // A wrap-content window centred over the activity; FLAG_NOT_FOCUSABLE keeps key
            // events, including back, going to the activity window.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSPARENT);
            lp.gravity = Gravity.CENTER;
            // addView throws if the view is still attached, for example after a failed removal;
            // the error is logged and the method continues.
            try {
                wm.addView(loadingView, lp);
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage(), e);
            }
            // Visible only while local loading runs with no network loading, which uses the dialog
            // instead. Example: loadingCount 1 and networkCount 0 show it; networkCount 1 leaves
            // it as it is.
            if (loadingTracker.getLoadingCount() > 0 && loadingTracker.getNetworkCount() <= 0 && shouldShowLoadingView()) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Subclasses return false to keep the overlay hidden in every case.
     */
    public boolean shouldShowLoadingView() {
        return true;
    }

    public void addFragment(Fragment fragment, String tag, boolean addToBackStack, int container) {
        addFragmentWithFlag(fragment,tag,addToBackStack,container,false); //set false for no transition by default
    }

    public void addFragmentWithFlag(Fragment fragment, String tag, boolean addToBackStack, int container, boolean withTransition){
        fragmentHelper.replaceFragment(container, fragment, tag, addToBackStack, withTransition);
    }

    @Nullable
    public Fragment findFragment(@NonNull String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        Fragment frag = getSupportFragmentManager().findFragmentByTag(tag);
        if(frag != null) {
            return frag;
        }
        return fragmentHelper.findFragmentByTag(tag);
    }

    @NonNull
    public Toolbar getDefaultToolbar() {
        // Subclasses whose usesDefaultToolbar returns false get an IllegalStateException here, and
        // so do their calls to hideToolbar and showToolbar.
        if (!usesDefaultToolbar()) {
            throw new IllegalStateException("Default toolbar not used. Cannot get it!");
        }
        return findViewById(R.id.my_awesome_toolbar);
    }

    public void dismissLoadingFragment() {
        // Skipped when the dialog is already being removed or the activity is finishing.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state has
        // been saved.
        if (loadingFragment != null && !loadingFragment.isRemoving() && !isFinishing()) {
            fragmentHelper.removeFragment(loadingFragment);
            loadingFragment.dismissAllowingStateLoss();
            loadingFragment = null;
        }
        if (loadingView != null && loadingTracker.getLoadingCount() > 0 && shouldShowLoadingView()) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingCounterChanged(boolean force, int count) {
        // The tracker is updated before the finishing check, so counts stay accurate even during
        // teardown.
        this.loadingTracker.onLoadingCounterChanged(force, count);
        if (isFinishing()) {
            return;
        }
        if (loadingTracker.getLoadingCount() <= 0) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
        }
        try {
            // Network loading decides the dialog: networkCount 2 shows it through showLoading, 0
            // dismisses it. Failures are logged rather than thrown.
            if (loadingTracker.getNetworkCount() > 0) {
                this.showLoading(loadingTracker.getDisplayCount());
            } else {
                this.dismissLoadingFragment();
            }
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        }
    }

    public void hideToolbar() {
        ViewGroup toolbar = getDefaultToolbar();
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
    }

    public void removeLoadingView() {
        if (loadingView != null) {
            try {
                // removeView throws if the view was never added, such as when addView failed; the
                // error is logged.
                getWindowManager().removeView(loadingView);
            } catch (Exception e) {
                ErrorLogger.log(e.getMessage(), e);
            }
        }
    }

    public boolean usesDefaultToolbar() {
        return true;
    }

    public void setWindowFlag(final int bits, final boolean value) {
        final Window win = getWindow();
        final WindowManager.LayoutParams winParams = win.getAttributes();
        // Sets or clears only the given bits and keeps the other flags. Example: flags 0b0101,
        // bits 0b0100 and value false give 0b0001.
        if (value) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public final void setupToolbar() {
        if (!usesDefaultToolbar()) {
            return;
        }
        // Installs base_activity through the platform setContentView, bypassing this class's
        // override, so baseContentFrame exists for subclass layouts; subclasses must call
        // setContentView after super.onCreate, which runs this.
        super.setContentView(R.layout.base_activity);
        final Toolbar toolbar = getDefaultToolbar();
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }
        attachToolbarLayout(toolbar);
    }

    public void attachToolbarLayout(@NonNull Toolbar toolbar) {
        toolbarContainer = LayoutInflater.from(this).inflate(R.layout.
                toolbar_layout, toolbar, false);

        toolbarContainer.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        // Shows the default toolbar variant with a back arrow that routes through onBackPressed.
        toolbarContainer.findViewById(R.id.cl_toolbar_address).setVisibility(View.GONE);
        toolbarContainer.findViewById(R.id.cl_toolbar_default).setVisibility(View.VISIBLE);
        toolbarContainer.findViewById(R.id.iv_toolbar_back).setVisibility(View.VISIBLE);
        toolbarContainer.findViewById(R.id.iv_toolbar_back).setOnClickListener(view -> onBackButtonClicked(view));
        titleView = toolbarContainer.findViewById(R.id.tv_toolbar_title);
        toolbar.addView(toolbarContainer);
    }

    private void onBackButtonClicked(final View ignored) {
        onBackPressed();
    }

    public void showDialogFragment(@NonNull DialogFragment fragment, String tag) {
        if (!isFinishing()) {
            fragmentHelper.showDialogSafely(fragment, tag, getSupportFragmentManager());
        }
    }

    public void showLoading(int loadingCount) {
        // A new dialog is created only when none exists or the current one is detached or being
        // removed, so repeated calls reuse the dialog already showing; the overlay is then hidden
        // so both are not visible.
        if (loadingFragment == null || loadingFragment.isDetached() || loadingFragment.isRemoving()) {
            if (!isFinishing()) {
                this.loadingFragment = new LoadingFragment();
                // The same tag onCreate looks up to adopt a restored dialog after recreation.
                showDialogFragment(loadingFragment, "loading...");
            }
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /** A status bar that shows the screen under it, with dark icons. */
    public void applyStatusBarStyle() {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView()).setAppearanceLightStatusBars(true);
    }

    public void showToolbar() {
        ViewGroup toolbar = getDefaultToolbar();
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    public void initSdkIfNeeded() {
        if (!LocationTracker.INSTANCE.isRequestingUpdates()) {
            LocationTracker.INSTANCE.initialize(getApplicationContext());
        }
    }

    public void setToolbarTitleRes(@StringRes int title) {
        // Zero, meaning no resource, is ignored, as are calls made before the toolbar title view
        // exists.
        if (title > 0) {
            if (titleView != null) {
                titleView.setCustomText(title);
            }
        }
    }

    public void setToolbarTitle(@Nullable String title) {
        if (title != null) {
            if (titleView != null) {
                titleView.setText(title);
            }
        }
    }

    @Override
    public void onTitleChanged(final String title) {
        setToolbarTitle(title);
    }

    @Override
    public void finish() {
        // Deferring starts before finishing, so later fragment transactions are not committed
        // directly.
        fragmentHelper.startDeferring();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // When not deferring, the platform handler pops the back stack or finishes; when
        // deferring, the helper pops an entry, or with an empty stack the activity finishes.
        // Either way the screen trace started in onCreate is stopped.
        if (!canHandleBack()) {
            super.onBackPressed();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                fragmentHelper.navigateBack();
            } else {
                finish();
            }
        }
        ScreenTracer.INSTANCE.stopTrace();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiConfigViewModel = new ViewModelProvider(this).get(ApiConfigurationViewModel.class);
        ScreenTracer.INSTANCE.startTrace(getClass().getSimpleName());

        setupToolbar();

        // Example: the first activity created sees createdCount 0 and skips its first onStart
        // fetch; later ones see 1 or more and fetch as usual.
        if (createdCount == 0) {
            skipStartFetch = true;
        }
        if (savedInstanceState != null) {
            // After recreation the fragment manager restores the loading dialog under this tag; it
            // is adopted so dismissLoadingFragment can remove it later.
            final LoadingFragment fragment = (LoadingFragment) findFragment("loading...");
            if (fragment != null) {
                if (loadingFragment != null && !loadingFragment.isRemoving() && !isFinishing() && loadingFragment.isAdded()) {
                    FragmentManager fm = getSupportFragmentManager();
                    fm.beginTransaction().remove(loadingFragment).commitAllowingStateLoss();
                }
                fragmentHelper.removeFragment(loadingFragment);
                this.loadingFragment = fragment;
            }
        }
        // Incremented after the zero check above, which must see the count without this instance.
        createdCount++;

        // greenrobot EventBus throws if an object registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Empty; gives the class an onEvent subscriber method for the bus registration in onCreate.
     * Subclasses may override it.
     */
    public void onEvent(ActivityEvent event){

    }

    @Override
    public void onDestroy() {
        fragmentHelper.startDeferring();
        // Example: the last remaining instance brings createdCount from 1 to 0 and stops location
        // updates; clamping to 0 keeps the count from going negative.
        createdCount--;
        if (createdCount <= 0) {
            createdCount = 0;
            releaseSdk();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public final void releaseSdk() {
        LocationTracker.INSTANCE.stopLocationUpdates();
    }

    @Override
    public void onPause() {
        // The overlay belongs to the window manager, so it is detached on pause and re-added in
        // onPostResume.
        removeLoadingView();
        super.onPause();
        Adjust.onPause();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
        // Runs operations fragmentHelper held back, now that the activity is resumed, then
        // restores the overlay.
        fragmentHelper.executePendingOperations();
        showLoadingOverlay();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvents.updateSessionCount();
        Adjust.onResume();
        // When authorization is not ready, the config observer is initialized with the application
        // instance.
        if (!MyJumia.INSTANCE.getAuthorization().isReadyToStart()) {
            ConfigChangeObserver.INSTANCE.initialize(JumiaFoodApplication.Companion.getInstance());
        }

        if (pendingRefresh) {
            pendingRefresh = false;
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // Fragment commits after onSaveInstanceState throw, so deferring starts before the state
        // is saved.
        fragmentHelper.startDeferring();
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no network loading pending, a dialog left over from before is dismissed.
        if (this.loadingTracker.getNetworkCount() <= 0) {
            this.dismissLoadingFragment();
        }
        if (!skipStartFetch){
            // Example: on return from the background, startedCount is 0 and skipStartFetch is
            // false, so country configuration reloads if a country is stored; a start while
            // another activity is started sees a positive count and skips it.
            if (FoodPandaActivity.startedCount == 0) {
                AppPreferences sessionStore = AppPreferences.INSTANCE;
                if (sessionStore.getCountryDataOrEmpty().getCountry() != null) {
                    apiConfigViewModel.loadCountryConfiguration(sessionStore.getCountryDataOrEmpty().getCountry(),true,false,false, dataSource);
                }
            }
        }else {
            skipStartFetch = false;
        }
        FoodPandaActivity.startedCount++;
    }

    @Override
    public void onStop() {
        super.onStop();
        FoodPandaActivity.startedCount--;
        // When the last started activity stops, country data is saved.
        if (startedCount <= 0) {
            AppPreferences.INSTANCE.saveCountryData();
        }
    }

    @Override
    public void onChildFragmentAdded(final Fragment parent, final Fragment child) {
    }

    @Override
    public void setContentView(final int layoutResID) {
        // With the default toolbar, the layout is inflated into baseContentFrame after clearing
        // it, so a second call replaces the content rather than adding to it.
        if (usesDefaultToolbar()) {
            final FrameLayout mContainer = findViewById(R.id.baseContentFrame);
            if (mContainer != null) {
                mContainer.removeAllViews();
            }
            LayoutInflater.from(this).inflate(layoutResID, mContainer);
        } else {
            super.setContentView(layoutResID);
        }
    }

    @Override
    public void setContentView(final View view) {
        // Both View overloads target baseContentFrame whatever usesDefaultToolbar returns; without
        // that frame the call sets nothing.
        FrameLayout mContainer = findViewById(R.id.baseContentFrame);
        if (mContainer != null) {
            mContainer.removeAllViews();
            mContainer.addView(view);
        }
    }

    @Override
    public void setContentView(final View view, final ViewGroup.LayoutParams params) {
        FrameLayout mContainer = findViewById(R.id.baseContentFrame);
        if (mContainer != null) {
            mContainer.removeAllViews();
            // Params of any other type are dropped and the frame's defaults are used.
            if (params instanceof FrameLayout.LayoutParams) {
                mContainer.addView(view, params);
            } else {
                mContainer.addView(view);
            }
        }
    }

    @Override
    public void startActivityForResult(@Nullable final Intent intent, final int requestCode,
                                       final Bundle options) {
        PackageManager manager = getPackageManager();
        // A null or unresolvable intent never reaches the platform, which would throw
        // ActivityNotFoundException; instead a non-negative requestCode gets RESULT_CANCELED with
        // null data. A negative code, as plain startActivity passes, just returns.
        if (intent == null || !IntentUtils.canResolveIntent(manager, intent)) {
            if (requestCode >= 0) {
                this.onActivityResult(requestCode, RESULT_CANCELED, null);
            }
            return;
        }
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void onNetworkLoadingChanged(boolean force, int counter) {
        loadingTracker.onNetworkLoadingChanged(force, counter);

        try {
            if (isFinishing()) {
                return;
            }
            // With network loading pending, showLoading hides the overlay again right after, so
            // the net effect is that a counter of 0 shows the overlay and a positive counter shows
            // the dialog.
            if (loadingView != null && shouldShowLoadingView()) {
                loadingView.setVisibility(View.VISIBLE);
            }
            if (this.loadingTracker.getNetworkCount() > 0) {
                this.showLoading(loadingTracker.getDisplayCount());
            }
        } catch (Exception e) {
            ErrorLogger.log(e.getMessage(), e);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
