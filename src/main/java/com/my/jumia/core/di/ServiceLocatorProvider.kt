package com.my.jumia.core.di

import androidx.annotation.Keep

/**
 * Service Locator provider interface, for DI (Dependency Injection)
 */
@Keep
interface ServiceLocatorProvider {

    /**
     * Nullable: an implementation may return null when no locator can be built.
     */
    val serviceLocator: ServiceLocator?


}
