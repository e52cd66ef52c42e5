/*
 * Login screen that hosts an AccountFragment in its container and finishes with RESULT_OK when
 * either the fragment's callback fires or a SharedInstanceHolder event arrives on the event bus.
 * The bus subscription is added to disposables in onResume and cleared in onPause and onDestroy,
 * so events only finish the screen while it is resumed. Back presses pop the fragment back stack
 * first and cancel the screen once the stack is empty.
 */
package com.global.foodpanda.android.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.custom.fragments.ActionBarFragment;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountFragment;
import com.jumiafood.android.R;

import unnamed.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import unnamed.SharedInstanceHolder;

public class UserLoginActivity extends FoodPandaActivity {

    public CompositeDisposable disposables = new CompositeDisposable();

    public final void handleBackNavigation() {
        // An empty back stack leaves nothing to pop, so the screen closes as cancelled. Otherwise
        // super is FoodPandaActivity.onBackPressed; when reached from onBackPressed here,
        // fragmentHelper is not deferred, so that call falls through to the platform handler,
        // which pops the top entry.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public final void finishWithSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // While fragmentHelper reports deferred transactions, the press is ignored entirely.
        if (!fragmentHelper.isDeferred()) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
            if (fragment instanceof ActionBarFragment) {
                // An ActionBarFragment whose shouldAnimateNavigation returns true gets no back
                // navigation from here.
                if (!((ActionBarFragment) fragment).shouldAnimateNavigation()) {
                    handleBackNavigation();
                }
            } else {
                handleBackNavigation();
            }
        }
    }

    /**
     * Standard onCreate method
     *
     * @param savedInstanceState instance
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        if (savedInstanceState == null) {
            addFragment(new AccountFragment(false, res -> onAccountLoggedIn(res)), null, false, R.id.fragmentContainer);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Standard onOptionsItemSelected method
     *
     * @param item instance
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // clear, unlike dispose, leaves the container usable, so the next onResume can add a fresh
        // subscription.
        disposables.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        Disposable disposable = EventBus.INSTANCE.listen(SharedInstanceHolder.class).subscribe(e -> onLoginEvent(e));
        disposables.add(disposable);
    }

    private void onAccountLoggedIn(final Boolean ignored) {
        finishWithSuccess();
    }

    private void onLoginEvent(final SharedInstanceHolder e) throws Exception {
        // Only the event's arrival matters; its contents are unused.
        finishWithSuccess();
    }
}
