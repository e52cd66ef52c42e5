/*
 * Function object returning the activity's default ViewModelProvider.Factory, read on every call
 * rather than captured at construction.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ProviderFactoryGetter1(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
