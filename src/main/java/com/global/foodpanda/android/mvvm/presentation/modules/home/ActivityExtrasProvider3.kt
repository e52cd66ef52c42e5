/*
 * Returns creation extras from the supplied producer, or the activity's default extras if the
 * producer is null.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityExtrasProvider3(
    private val extrasProducer: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    /**
     * Each invocation re-evaluates the producer, so results may differ between calls.
     */
    override fun invoke() = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
}
