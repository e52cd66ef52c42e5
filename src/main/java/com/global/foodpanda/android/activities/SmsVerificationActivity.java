/*
 * Screen that hosts an AccountFragment, built with true and a completion callback, in its fragment
 * container, and closes as soon as that callback reports.
 */
package com.global.foodpanda.android.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.account.fragment.AccountFragment;
import com.jumiafood.android.R;

/**
 * Activity responsible for showing SMS verification screen
 */
public class SmsVerificationActivity extends FoodPandaActivity {

    /**
     * Standard onCreate method
     *
     * @param savedInstanceState instance
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sms_verification_activity_layout);
        // Only on first creation; after recreation the fragment manager restores the fragment
        // already in the container.
        if (savedInstanceState == null) {
            addFragment(new AccountFragment(true, flag -> onAccountVerified(flag)), null, false, R.id.fragmentContainer);
        }
        setToolbarTitleRes(R.string.NEXTGEN_CONFIRM);
    }

    /**
     * Standard onOptionsItemSelected method
     *
     * @param item instance
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // The toolbar home item goes through onBackPressed, so the base class back handling
        // applies.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onAccountVerified(final Boolean flag) {
        // The reported flag is ignored: any result closes the screen.
        finish();
    }
}
