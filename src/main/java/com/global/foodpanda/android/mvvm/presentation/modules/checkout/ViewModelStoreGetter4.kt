/*
 * Function object returning the activity's ViewModelStore, looked up again each time it is
 * invoked.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreGetter4(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
