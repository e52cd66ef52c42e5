/*
 * Calls MobileAdsInitializer.initialize with the context given at construction, once for each call
 * to run.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import android.content.Context
import unnamed.MobileAdsInitializer

class InitMobileAdsCoroutine(private val context: Context) {
    fun run() {
        MobileAdsInitializer.initialize(context)
    }
}
