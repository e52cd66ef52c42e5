/*
 * Shows an informational closed screen and finishes when the main button or the home arrow is
 * pressed. If the intent has a restaurant name, the title and description say that restaurant is
 * closed; otherwise they say the country is closed, quoting the next opening time when one is
 * given or a fallback text when it is not.
 */
package com.global.foodpanda.android.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.global.foodpanda.android.custom.activities.FoodPandaActivity;
import com.global.foodpanda.android.custom.views.FoodPandaButton;
import com.global.foodpanda.android.custom.views.FoodPandaTextView;
import com.jumiafood.android.R;

public class FPClosedDialogActivity extends FoodPandaActivity implements View.OnClickListener {

    @Nullable
    public String restaurantName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_info);
        // Orientation is locked to portrait only below API 26; from Android O on, the manifest or
        // system default decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // The action bar is assumed to exist here; the home arrow it shows is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ImageView iconImageView = findViewById(R.id.dialog_info_icon_imageview);
        FoodPandaButton mainButton = findViewById(R.id.dialog_info_main_button);
        mainButton.setOnClickListener(this);
        mainButton.setCustomText(R.string.NEXTGEN_CONTINUE);
        FoodPandaTextView titleTextView = findViewById(R.id.dialog_info_title_text_view);
        FoodPandaTextView descriptionTextView = findViewById(R.id.dialog_info_description_text_view);

        String nextOpeningTime = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            // getString may give null when the key is absent; TextUtils.isEmpty treats null and ""
            // the same, so both reach the fallback text.
            nextOpeningTime = getIntent().getExtras().getString("FP opening time");
        }
        restaurantName = "";
        if (getIntent() != null && getIntent().getExtras() != null) {
            restaurantName = getIntent().getExtras().getString("FP_restaurant_name");
        }

        // A non-empty restaurant name wins, and the opening time is not shown in that case.
        if (!TextUtils.isEmpty(restaurantName)) {
            setToolbarTitleRes(R.string.NEXTGEN_INFO);
            titleTextView.setFormattedText(R.string.NEXTGEN_RESTAURANT_IS_CLOSED_HEADER, restaurantName);
            descriptionTextView.setFormattedText(R.string.NEXTGEN_RESTAURANT_IS_CLOSED_DESCRIPTION, restaurantName);
        } else {
            setToolbarTitleRes(R.string.NEXTGEN_COUNTRY_IS_CLOSED);

            titleTextView.setCustomText(R.string.NEXTGEN_COUNTRY_IS_CLOSED);
            // For example, a non-empty "FP opening time" is inserted into the formatted
            // description; null or "" gives the fallback.
            if (!TextUtils.isEmpty(nextOpeningTime)) {
                descriptionTextView.setFormattedText(R.string.NEXTGEN_COUNTRY_IS_CLOSED_DESCRIPTION, nextOpeningTime);
            } else {
                descriptionTextView.setCustomText(R.string.NEXTGEN_COUNTRY_IS_CLOSED_DESCRIPTION_FALLBACK);
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.dialog_info_main_button) {
            // Only the main button is handled; other views that use this listener are ignored.
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Returning true consumes the home event, so super never handles it.
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
