/*
 * Function object that returns the activity's ViewModelStore on demand.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class StoreProviderThird(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    /**
     * Returns a [ViewModelStore].
     */
    override fun invoke(): ViewModelStore {
        // The store is read on each call and is not cached in this object.
        return activity.viewModelStore
    }
}
