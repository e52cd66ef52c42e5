/*
 * A lazy provider of the activity's default ViewModelProvider.Factory, read fresh on every
 * invocation rather than stored here.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
internal class ViewModelFactoryLookupF(
    private val activity: ComponentActivity,
) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
