/*
 * Gives back the activity's defaultViewModelProviderFactory, looked up from the activity on each
 * invocation, never stored here.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider4(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
