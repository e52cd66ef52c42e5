/*
 * Lists the services a component can pull without constructing them, all read-only except the
 * executor. Its one behavior, newExecutorService, reassigns executorService so that work submitted
 * afterwards runs on a new thread.
 */
package com.my.jumia.core.di

import android.content.Context

import androidx.annotation.Keep

import com.my.jumia.authorization.data.service.MyAuthorizaticationService
import com.my.jumia.core.configuration.Configuration
import com.my.jumia.storage.data.service.AuthStateStorageService
import com.my.jumia.storage.data.service.UserStorageService

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import net.openid.appauth.AuthorizationService

/**
 * Service Locator base interface, for DI (Dependency Injection)
 */
@Keep
interface ServiceLocator {
    val context: Context

    val configuration: Configuration

    val authStateStorageService: AuthStateStorageService

    val userStorageService: UserStorageService

    val authorizationService: AuthorizationService

    val myAuthorizaticationService: MyAuthorizaticationService

    var executorService: ExecutorService

    /**
     * The previous executor is only dropped from this property and is not shut down here, so tasks
     * already queued on it keep running.
     */
    fun newExecutorService() {
        executorService = Executors.newSingleThreadExecutor()
    }
}
