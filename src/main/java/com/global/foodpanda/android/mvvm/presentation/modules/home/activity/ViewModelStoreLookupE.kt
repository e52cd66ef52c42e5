package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import unnamed.qu0

internal class ViewModelStoreLookupE(
    private val activity: ComponentActivity,
) : qu0<ViewModelStore> {
    /**
     * Reads the store on each call; calling before the activity is attached throws.
     */
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
