/*
 * Gives implementers a default serviceLocator that prefers the one held by MyJumia and otherwise
 * builds an AppServiceLocator from that object's application context.
 */
package com.my.jumia.core.di

import android.content.Context

import androidx.annotation.Keep

import com.my.jumia.core.MyJumia

/**
 * Service Locator activity available interface, for DI (Dependency Injection)
 */
@Keep
interface ServiceLocatorActivity : ServiceLocatorProvider {

    val self: Any

    val context: Context?

    override val serviceLocator: ServiceLocator?
        get() {
            val jumia = MyJumia

            // When none is held, a new locator is built on every access and never stored back, so
            // repeated reads return different locator objects.
            return if (jumia.serviceLocator == null) {
                try {
                    AppServiceLocator(jumia.applicationContext as Context)
                } catch (e: Exception) {
                    // Any construction failure, including a failed cast of applicationContext,
                    // yields null instead of propagating.
                    null
                }
            } else
                jumia.serviceLocator!!
        }
}
