/*
 * Shows a lock screen whose single button opens the food app through an intent from ParamsBuilder.
 * If no installed app can resolve that intent, the user is sent to a download link instead, with a
 * store listing as a second fallback.
 */
package com.global.foodpanda.android.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.jumiafood.android.R;

import unnamed.IntentUtils;
import unnamed.ParamsBuilder;

public class JumiaNowLockScreenActivity extends AppCompatActivity {
    public View openFoodButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lock_screen_layout);

        openFoodButton = findViewById(R.id.open_food_button);
        openFoodButton.setOnClickListener(this::onOpenFoodClicked);
    }

    private void onOpenFoodClicked(View v) {
        Intent intent = ParamsBuilder.createIntent();
        // Checking resolution first avoids an ActivityNotFoundException on startActivity when the
        // target app is missing.
        if (IntentUtils.canResolveIntent(getPackageManager(), intent)) {
            startActivity(intent);
        } else {
            openAppDownloadLink();
        }
    }

    /**
     * Opens the app download link when no installed app can handle the intent.
     */
    public final void openAppDownloadLink() {
        try {
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://app.adjust.com/ADJUST_TRACKER_TOKEN"));
            startActivity(downloadIntent);
        } catch (ActivityNotFoundException e) {
            Intent downloadIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=com.jumiafood.android"));
            startActivity(downloadIntent);
        }
    }
}
