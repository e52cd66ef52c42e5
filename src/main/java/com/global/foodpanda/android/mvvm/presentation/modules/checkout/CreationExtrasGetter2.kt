/*
 * Supplies CreationExtras lazily: the given provider's result when one is set, otherwise the
 * activity's default extras, read at each invoke.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter2(
    private val extrasProvider: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return extrasProvider?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
