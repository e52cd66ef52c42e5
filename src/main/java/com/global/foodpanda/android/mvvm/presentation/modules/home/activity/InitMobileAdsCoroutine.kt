/*
 * A suspend wrapper that passes the context to MobileAdsInitializer.initialize inside the caller's
 * coroutine.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import android.content.Context
import unnamed.MobileAdsInitializer

internal suspend fun initMobileAds(context: Context) {
    MobileAdsInitializer.initialize(context)
}
