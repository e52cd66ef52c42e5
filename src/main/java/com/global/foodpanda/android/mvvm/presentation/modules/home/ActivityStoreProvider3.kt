/*
 * Supplies the activity's ViewModelStore on demand, with no reference to the store kept here.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ActivityStoreProvider3(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
