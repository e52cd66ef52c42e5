/*
 * Builds every shared service once, from the application context, when constructed and exposes
 * them through the ServiceLocator contract. The two storage services come from their own
 * getInstance calls, so they are the same objects other callers get while those instances live.
 * The AppAuth AuthorizationService uses Configuration's connection builder, and executorService
 * starts as a single-thread executor that newExecutorService can later swap.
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

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthorizationService

/**
 * Application implementation of the service locator.
 */
@Keep
class AppServiceLocator
    (applicationContext: Context) : ServiceLocator {
    override val context: Context = applicationContext
    override val configuration: Configuration = Configuration.getInstance(applicationContext)

    override val authStateStorageService: AuthStateStorageService = AuthStateStorageService.getInstance(applicationContext)
    override val userStorageService: UserStorageService = UserStorageService.getInstance(applicationContext)

    // AppAuth opens its authorization and token connections through this builder, so connection
    // settings held by Configuration apply to those requests.
    override val  authorizationService = AuthorizationService(applicationContext,
            AppAuthConfiguration.Builder()
                    .setConnectionBuilder(Configuration.getInstance(applicationContext).connectionBuilder)
                    .build()
    )
    override val myAuthorizaticationService: MyAuthorizaticationService = MyAuthorizaticationService()

    // Declared var so ServiceLocator.newExecutorService can replace it with a fresh executor.
    override var executorService: ExecutorService = Executors.newSingleThreadExecutor()

}
