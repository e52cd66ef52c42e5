/*
 * Fetches viewModelStore from the activity each time it is invoked, with nothing cached between
 * calls.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
internal class ViewModelStoreLookupD(
    private val activity: ComponentActivity,
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
