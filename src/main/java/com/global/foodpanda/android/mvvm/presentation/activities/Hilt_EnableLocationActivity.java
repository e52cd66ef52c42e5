package com.global.foodpanda.android.mvvm.presentation.activities;

import com.global.foodpanda.android.mvvm.presentation.base.BaseActivity;

/**
 * EnableLocationActivity must extend this class. Its component, its injection and its Hilt
 * view-model factory come from BaseActivity's generated base; the activity itself has no members to
 * inject, so the activity component has no injector of its own for it.
 */
public abstract class Hilt_EnableLocationActivity extends BaseActivity {
  public Hilt_EnableLocationActivity() {
    super();
  }
}
