/*
 * Hosts CMSDetailFragment in the activity_user layout's fragmentContainer and treats the toolbar's
 * home button as back.
 */
package com.global.foodpanda.android.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.fragments.other.CMSDetailFragment;
import com.jumiafood.android.R;

/**
 * Shows one help page (CMSDetailFragment); the page comes in this activity's intent extras.
 */
public class CMSDetailActivity extends FoodPandaActivity {

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(new CMSDetailFragment(), null, false, R.id.fragmentContainer);
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // After going back, the event still passes on to the superclass.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
