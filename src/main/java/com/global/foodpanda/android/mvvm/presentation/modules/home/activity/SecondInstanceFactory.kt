/*
 * Creates a separate, empty CompositeDisposable on every invocation, so callers never share a
 * container.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import io.reactivex.disposables.CompositeDisposable
internal class SecondInstanceFactory private constructor() : Function0<CompositeDisposable> {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }

    companion object {
        /**
         * JvmField makes the singleton readable as a plain static field from Java.
         */
        @JvmField
        val instance = SecondInstanceFactory()
    }
}
