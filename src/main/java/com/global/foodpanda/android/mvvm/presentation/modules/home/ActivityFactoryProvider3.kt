/*
 * Supplies the activity's default ViewModel factory on demand, reading the property at every call
 * instead of holding it.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ActivityFactoryProvider3(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
