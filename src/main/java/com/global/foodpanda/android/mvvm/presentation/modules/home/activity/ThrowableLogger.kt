/*
 * An error callback that forwards each Throwable to FirebaseEventTracker's recordException,
 * through one stateless shared instance.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import unnamed.FirebaseEventTracker
internal class ThrowableLogger private constructor() : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        FirebaseEventTracker.getInstance().recordException(error)
    }

    companion object {
        @JvmField
        val instance = ThrowableLogger()
    }
}
