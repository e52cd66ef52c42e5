/*
 * Hands out the activity's defaultViewModelProviderFactory, fetched afresh from the activity each
 * time it is invoked.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider2(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
