/*
 * Function object that hands out the activity's default ViewModelProvider.Factory on demand.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class FactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    /**
     * Returns an instance of [ViewModelProvider.Factory].
     */
    override fun invoke(): ViewModelProvider.Factory {
        // The property is read on every call, so nothing is cached in this object.
        return activity.defaultViewModelProviderFactory
    }
}
