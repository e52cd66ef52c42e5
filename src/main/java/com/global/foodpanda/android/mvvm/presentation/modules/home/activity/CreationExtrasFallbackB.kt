/*
 * Gives CreationExtras to a view model lookup when invoked, and the result is never null.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
internal class CreationExtrasFallbackB(
    private val fallback: Function0<CreationExtras?>?,
    private val activity: ComponentActivity,
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The activity's default extras are used if the fallback is absent or yields null.
        return fallback?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
