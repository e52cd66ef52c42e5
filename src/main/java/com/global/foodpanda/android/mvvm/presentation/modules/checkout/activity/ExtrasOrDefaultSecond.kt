/*
 * Function object that supplies view-model CreationExtras from an optional producer, or else the
 * activity's defaults.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ExtrasOrDefaultSecond(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity
) : () -> CreationExtras {
    /**
     * Returns the produced [CreationExtras], or the activity's default ones.
     */
    override fun invoke(): CreationExtras {
        // The defaults apply only when no producer was passed, because a given producer's result
        // is never null.
        return this.extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
    }
}
