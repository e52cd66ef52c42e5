package com.global.foodpanda.android.mvvm.presentation.base;

import android.content.Intent;
import android.os.Bundle;

import com.global.foodpanda.android.mvvm.presentation.modules.appstart.activity.MainActivity;
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity;
import com.jumiafood.android.R;

import unnamed.LocationTracker;
import unnamed.Navigator;

/** Base of the start-up activities: the steps that lead from start-up to the home screen. */
public abstract class BaseActivity extends Hilt_BaseActivity {

  /** Injects the activity; the generated bases of the subclasses override it. */
  public void injectActivity() {
  }

  /** Opens the country list of the start-up screens and closes this activity. */
  public void openCountrySelection() {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("main_screen_id", R.id.countriesListFragment);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  /** Start-up is done: opens the home screen and closes this activity. */
  public void finishAppStart() {
    startActivity(new Intent(this, HomeActivity.class));
    finish();
  }

  /** Opens the home screen (the one in the task, if any) with the deeplink's data, which it then follows. */
  public void handleDeeplinkBundle(Bundle deeplinkBundle) {
    Intent intent = Navigator.getHomeIntent(this);
    intent.putExtras(deeplinkBundle);
    startActivity(intent);
    finish();
  }

  public void startLocationUpdates() {
    LocationTracker.INSTANCE.initialize(this);
  }
}
