package com.my.jumia.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.snackbar.Snackbar
import com.my.jumia.MyJumiaError
import com.jumiafood.android.R
import com.my.jumia.authorization.data.model.AuthorizationCallBack
import com.my.jumia.core.MyJumia
import com.my.jumia.core.configuration.Configuration
import com.my.jumia.core.di.ServiceLocatorActivity
import java.util.Locale
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicReference
import net.openid.appauth.AuthorizationException
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.a
import net.openid.appauth.c
import net.openid.appauth.d
import net.openid.appauth.e
import net.openid.appauth.j
import org.json.JSONObject
import unnamed.AuthCallbackRunner
import unnamed.AuthMethod
import unnamed.AuthRequest
import unnamed.AuthServiceConfig
import unnamed.ClientRegistrationRequest
import unnamed.LogLevel
import unnamed.Loggable
import unnamed.VendorUtils
import unnamed.throwableToString

internal class LoginActivity : AppCompatActivity(), ServiceLocatorActivity, Loggable {
    override val self: LoginActivity
        get() = this
    override val context: Context
        get() = this
    override val mTag: String
        get() = tag

    private var authService: d? = null
    private var jsc: String? = null
    private var elevationMethod: String? = null
    private var callback: AuthorizationCallBack? = null
    private val tag = LoginActivity::class.java.simpleName

    private var prompt: String? = "conset"

    private val clientId = AtomicReference<String>()
    private val authRequest = AtomicReference<AuthRequest>()

    /** Discards stale state on a configuration change and starts the authorization flow */
    private fun resetAndStart() {
        // A changed configuration invalidates the stored auth state, so it is replaced with a
        // fresh one before the new configuration is accepted; accepting it first would keep the
        // stale state.
        if (serviceLocator?.configuration?.hasConfigurationChanged() == true) {
            Log.i(tag, "Configuration change detected, discarding old state")
            serviceLocator?.authStateStorageService?.replace(a())
            serviceLocator?.configuration?.acceptConfiguration()
        }

        if (intent.getBooleanExtra("failed", false)) {
            showCanceledMessage()
        }

        // Cancels any flow queued by an earlier start, so only one flow runs. Submitting to the
        // shut-down executor then throws RejectedExecutionException, which is handled below.
        serviceLocator?.executorService?.shutdownNow()
        try {
            serviceLocator?.executorService?.submit {
                try {
                    startAuthFlow()
                }catch (e :  Configuration.InvalidConfigurationException){
                    
                    finish()
                }

            }
        } catch (e: RejectedExecutionException) {
            // A rejected submit means the executor is shut down, so a new one is created and the
            // flow is submitted again.
            serviceLocator?.newExecutorService()
            serviceLocator?.executorService?.submit {
                startAuthFlow()
            }
        }
    }

    /**
     * Every launcher result is forwarded with request code 300, so onActivityResult handles it as
     * a logout result. The launcher is registered as a field so registration happens before the
     * activity starts.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onActivityResult(300, it.resultCode, it.data)
    }


    /**
     * Only non-null configuration values and non-empty extras are added. elevation_method is
     * lowercased with Locale.ROOT so the result does not depend on the device locale, e.g. "SMS"
     * becomes "sms".
     */
    private fun buildExtraHeaders(): MutableMap<String, String> {
        val params = mutableMapOf<String, String>()

        //Extra Headers
        serviceLocator?.configuration?.locale?.let {
            params["locale"] = it
        }
        serviceLocator?.configuration?.appVersion?.let {
            params["native_app_version"] = it
        }
        serviceLocator?.configuration?.deviceId?.let {
            params["native_app_device_id"] = it
        }

        if (!elevationMethod.isNullOrEmpty()) params["elevation_method"] =
            elevationMethod!!.lowercase(Locale.ROOT)
        if (!jsc.isNullOrEmpty()) params["jsc"] = jsc!!
        logEventWithHeaders(LogLevel.INFO, "[AUTHORIZATION - EXTRA_HEADERS]", params)
        return params
    }

    /**
     * Requires clientId to be set already, and the auth endpoint, token endpoint and redirect URI
     * to be configured; otherwise the !! operators throw.
     */
    private fun prepareAuthorizationRequest() {
        val extraHeaders =
            buildExtraHeaders()
        val authRequest = AuthRequest.Builder(
            e(
                serviceLocator?.configuration?.authEndpointUri!!,
                serviceLocator?.configuration?.tokenEndpointUri!!,
                serviceLocator?.configuration?.registrationEndpointUri,
                serviceLocator?.configuration?.endSessionEndpoint
            ),
            clientId.get()!!,
            "code",
            serviceLocator?.configuration?.redirectUri!!
        ).setAdditionalParameters(extraHeaders).setPrompt(
            prompt
        ).setScope(serviceLocator?.configuration?.scope)

        logEvent(LogLevel.INFO, "[AUTHORIZATION- AUTH REQUEST]", "${authRequest.build().jsonSerializeString()}")

        this.authRequest.set(authRequest.build())
    }

    private fun createAuthService(): d {
        Log.i(tag, "Creating authorization service")

        val builder = AuthServiceConfig.Builder()

        serviceLocator?.configuration?.connectionBuilder?.let {
            builder.setConnectionBuilder(it)
        }

        return d(this, builder.build())
    }

    private fun showCanceledMessage() {
        Snackbar.make(
            findViewById(R.id.coordinator), "Authorization canceled", Snackbar.LENGTH_SHORT
        ).show()
    }

    @WorkerThread
    private fun launchAuthLauncher() {
        // authRequest must already be set by prepareAuthorizationRequest, because
        // recreateAuthService resets it to null. The result comes back with code 200, which
        // onActivityResult handles in the non-logout branches.
        val intent = AuthLauncherActivity.createIntent(authRequest.get()!!).setClass(this, AuthLauncherActivity::class.java)
        startActivityForResult(intent, AUTH_REQUEST_CODE)
    }

    private fun exchangeAuthorizationCode(response: c, callbackRunner: AuthCallbackRunner) {

        // In the plain authorization flow no token exchange runs, and the callback receives the
        // authorization response's b() directly.
        if (MyJumia.method == AuthMethod.AUTHORIZATION_FLOW.name){
            logEvent(LogLevel.INFO,"[EXCHANGE AUTHORIZATION- FINISH]",AuthMethod.AUTHORIZATION_FLOW.name)
            callback?.onSuccess(response.b())
            finish()

        }else {
            logEvent(LogLevel.INFO,"[EXCHANGE AUTHORIZATION- START]","")
            serviceLocator?.myAuthorizaticationService?.performTokenExchange(response){ tokenResponse, ex ->
                logEvent(LogLevel.INFO,"[HANDLE TOKEN EXCHANGE - START]","")
                handleTokenExchangeResult(tokenResponse ,ex)
            }
        }

    }

    @WorkerThread
    private fun handleTokenExchangeResult(
        tokenResponse: j?,
        ex: AuthorizationException?
    ) {
        // The stored state is updated first, so the o() check below reads the state that includes
        // this response.
        serviceLocator?.authStateStorageService?.updateAfterTokenResponse(tokenResponse, ex)

        if (serviceLocator?.authStateStorageService?.currentAuthState?.o() == false) {
            //Error Handler
            if (ex != null) {
                logEvent(LogLevel.ERROR,"[HANDLE TOKEN EXCHANGE - EXEPTION]","${ex.r}")
                // onFailure is called only when an exception is present; without one the activity
                // finishes without calling the callback.
                callback?.onFailure(MyJumiaError(ex))
            }
            finish()
        }else{
            // The token response carries the tokens, so only its presence is logged
            logEvent(LogLevel.INFO,"[HANDLE TOKEN EXCHANGE - RESPONSE]",if (tokenResponse == null) "null" else "received")
            callback?.onSuccess(tokenResponse?.c())
            finish()
        }
    }

// LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        initWindow()
        super.onCreate(savedInstanceState)
        logEvent(LogLevel.INFO,"[Login ON CREATE]","")

        serviceLocator?.let {
            // Logout signs out, then sends this same intent to AuthLauncherActivity through the
            // launcher, so its result arrives with request code 300.
            if (intent.hasExtra("logout")) {
                it.myAuthorizaticationService?.signOut()
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                intent.setClass(this, AuthLauncherActivity::class.java)
                launcher.launch(intent)
            } else {
                // This always leaves a fresh executor. A missing or shut-down executor is
                // replaced, and a live one is shut down first so its queued tasks are dropped.
                if (it.executorService == null || it.executorService?.isShutdown!!) it.newExecutorService()
                else {
                    it.executorService?.shutdownNow()
                    it.newExecutorService()
                }

                //Check configurarion
                if (it.configuration?.isValid == false) return

                //Extra Headers
                elevationMethod = intent.getStringExtra("elevation_method")
                // A missing extra sets prompt to null, which replaces the field's default.
                prompt = intent.getStringExtra("prompt")
                jsc = intent.getStringExtra("jsc")


                // If reading the service's callback throws, the global MyJumia callback is used
                // instead.
                callback = try {
                    it.myAuthorizaticationService?.authorizationCallBack
                } catch (e: Exception) {
                    MyJumia.authorizationCallback
                }
                resetAndStart()
            }
        } ?: run {
            // Without a service locator the flow cannot run, so the failure is reported through
            // the global callback. finish() runs even if that callback throws.
            logEvent(LogLevel.INFO,"[Login ON CREATE]","serviceLocator null")
            val error = AuthorizationException.m(AuthorizationException.b.c,null)
           try {
               logEvent(LogLevel.INFO,"[Login ON CREATE]","serviceLocator onFailure")
               MyJumia.authorizationCallback?.onFailure(MyJumiaError(error))
               finish()
           }catch (e :Exception){
               logEvent(LogLevel.INFO,"[Login ON CREATE]","serviceLocator crash")
               finish()
           }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // authService is null when no flow was started, so the !! throws. The executor
            // shutdown sits in the same try and is skipped in that case.
            authService!!.b()
            serviceLocator?.executorService?.shutdownNow()
        } catch (_: Exception) {
        }
        logEvent(LogLevel.INFO,"[Login - onDestroy]","")
    }

    override fun onResume() {
        super.onResume()
        logEvent(LogLevel.INFO,"[Login - onResume]","")
        try {
            // A shut-down executor is replaced so that later submits are not rejected. Nothing
            // happens when no executor exists.
            if (serviceLocator?.executorService != null) {
                if (serviceLocator?.executorService!!.isShutdown) {
                    serviceLocator?.newExecutorService()
                }
            }
        } catch (_: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
        logEvent(LogLevel.INFO,"[Login - onStop]","")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        logEvent(LogLevel.INFO,"[Login ON ACTIVITY RESULT- INIT]","")

        //Authorization Response
        val authorizationResponse = data?.let { c.h(it) }

        authorizationResponse?.let{
            logEvent(LogLevel.INFO,"[Login ON ACTIVITY RESULT- AUTH RESPONSE ${it.c()}]","${it.c()}")
        }
        // Result of the logout flow started through the launcher
        if (requestCode == POST_AUTHORIZATION_LOGOUT_REQUEST_CODE) {

            try {
                logEvent(LogLevel.INFO,"[Login ON CREATE] requestCode $POST_AUTHORIZATION_LOGOUT_REQUEST_CODE","requestCode $POST_AUTHORIZATION_LOGOUT_REQUEST_CODE")
                logEvent(LogLevel.INFO,"[Login ON ACTIVITY RESULT- RESULT RESPONSE $resultCode]","$resultCode")
                // Sign-out, auth state and user state are all cleared before the callback is
                // notified. The callback gets an empty JSONObject when no response was parsed.
                if (resultCode == Activity.RESULT_OK){
                    serviceLocator?.myAuthorizaticationService?.signOut()
                    serviceLocator?.authStateStorageService?.clearAuthState()
                    serviceLocator?.userStorageService?.clearUserState()
                    serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.let {
                        if (authorizationResponse != null) {
                            logEvent(LogLevel.INFO,"[Login ON ACTIVITY RESULT- LOGOUT RESPONSE ${authorizationResponse.c()}]",authorizationResponse.c())
                            it.onSuccess(authorizationResponse.b())
                        }else{
                            logEvent(LogLevel.INFO,"[Login ON ACTIVITY RESULT- LOGOUT RESPONSE empty]","")
                            it.onSuccess(JSONObject())
                        }
                    }
                }else{
                    // Any non-OK logout result is reported with the same error as an exception
                    // thrown in this block.
                    val serverError = AuthorizationException.b.e
                    logEvent(LogLevel.ERROR,"[Login ON ACTIVITY RESULT- LOGOUT ERROR ${serverError.r()}]",serverError.r())
                    serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.onFailure(
                        MyJumiaError(
                            AuthorizationException.m(
                                serverError,
                                null
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                val serverError = AuthorizationException.b.e
                logEvent(LogLevel.ERROR,"[Login ON ACTIVITY RESULT- LOGOUT TRY CATCH ERROR ${serverError.r()}]",serverError.r())
                serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.onFailure(
                    MyJumiaError(
                        AuthorizationException.m(
                            serverError,
                            null
                        )
                    )
                )
            }
            finish()

            // Authorization flow canceled by the user
        } else if (resultCode == Activity.RESULT_CANCELED) {
            serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.onFailure(MyJumiaError(AuthorizationException.m(AuthorizationException.b.b,null)))
            val userCanceled = AuthorizationException.b.b
            logEvent(LogLevel.INFO,"[ON ACTIVITY RESULT- USER CANCELED ${userCanceled.r()}]",userCanceled.r())
            finish()

        } else {
            logEvent(LogLevel.INFO,"[Login ON CREATE else]","else")

            // Reads the exception carried in the result data; null when there is none.
            val ex = AuthorizationException.h(data)

            if (ex != null) {
                serviceLocator?.authStateStorageService?.updateAfterAuthorization(
                    authorizationResponse, ex
                )

                serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.let {
                    logEvent(LogLevel.ERROR,"[ON ACTIVITY RESULT- EXCEPTION ${MyJumiaError(ex)}]",MyJumiaError(ex).toString())

                    it.onFailure(MyJumiaError(ex))
                }
                finish()
            }


            logEvent(LogLevel.INFO,"[Login ON CREATE last Resort]","last Resort")

            // The exchange runs only when the response has d and a service locator exists. The
            // state is stored before the exchange starts.
            if ((authorizationResponse?.d != null) && (serviceLocator != null)) {
                serviceLocator?.authStateStorageService?.updateAfterAuthorization(
                    authorizationResponse, ex
                )
                logEvent(LogLevel.INFO,"[Login EXCHANGE AUTHORIZATION- INIT]","")
                exchangeAuthorizationCode(authorizationResponse, ExchangeCallback(ex, this))
            }
        }

    }

    /**
     * Callback for Discovery
     */
    @MainThread
    private fun onDiscoveryResult(
        config: e?, ex: AuthorizationException?
    ) {
        // On a discovery failure the error is logged and the flow stops; nothing retries it.
        if (config == null) {
            Log.i(tag, "Failed to retrieve discovery document", ex)
            return
        }

        Log.i(tag, "Discovery document retrieved")

        serviceLocator?.authStateStorageService?.replace(a(config))
        // ensureClientId is a worker-thread step, so it is moved off this main-thread callback.
        serviceLocator?.executorService?.submit { ensureClientId() }
    }

    /**
     * Callback for Registration Response
     */
    @MainThread
    private fun onRegistrationResult(
        response: RegistrationResponse?, ex: AuthorizationException?
    ) {
        // The storage records failures too. On failure clientId stays unset.
        serviceLocator?.authStateStorageService?.updateAfterRegistration(response, ex)
        if (response == null) {
            Log.i(tag, "Failed to dynamically register client", ex)
            return
        }

        clientId.set(response.b)
    }

    @WorkerThread
    private fun initAppAuth() {
        Log.i(tag, "Initializing AppAuth")
        recreateAuthService()

        // Skips endpoint setup when the stored state already has i().
        if (serviceLocator?.authStateStorageService?.currentAuthState?.i() != null) {
            // configuration is already created, skip to the next step
            Log.i(tag, "auth config already established")
            ensureClientId()
            return
        }

        // Without a discovery URI the endpoints come from the configuration. If a required
        // endpoint is missing, the NPE finishes the activity, but ensureClientId still runs after
        // the catch.
        if (serviceLocator?.configuration?.discoveryUri == null) {
            Log.i(tag, "Creating auth config from res/raw/auth_config.json")
            try {
                val config = e(
                    serviceLocator?.configuration?.authEndpointUri!!,
                    serviceLocator?.configuration?.tokenEndpointUri!!,
                    serviceLocator?.configuration?.registrationEndpointUri,
                    serviceLocator?.configuration?.endSessionEndpoint
                )

                serviceLocator?.authStateStorageService?.replace(a(config))

            } catch (e: NullPointerException) {

                finish()
                logEvent(LogLevel.ERROR,tag,throwableToString(e))

            }
            ensureClientId()

        } else {
            Log.i(tag, "Retrieving OpenID discovery doc")

            // Discovery is asynchronous; its result arrives in onDiscoveryResult. A connection
            // builder is required here.
            e.a(
                serviceLocator?.configuration?.discoveryUri!!,
                e.b { config, ex -> onDiscoveryResult(config, ex) },
                serviceLocator?.configuration?.connectionBuilder!!
            )
        }
    }

    @WorkerThread
    private fun ensureClientId() {

        // Client ID sources in priority order: the configured ID, then the ID stored from an
        // earlier registration, and only then dynamic registration.
        serviceLocator?.configuration?.clientId?.let {
            clientId.set(serviceLocator?.configuration?.clientId)
            return
        } ?: run {

            val response = serviceLocator?.authStateStorageService?.currentAuthState?.k()
            if (response != null) {
                clientId.set(response.b)
                return
            }
        }

        Log.i(tag, "Dynamically registering client")
        val request =
            ClientRegistrationRequest.Builder(
                serviceLocator?.authStateStorageService?.currentAuthState?.i()!!,
                VendorUtils.toRedirectList(serviceLocator?.configuration?.redirectUri)
            ).setTokenEndpointAuthMethod("client_secret_basic").build()

        // Registration is asynchronous; clientId is set later in onRegistrationResult, not when
        // this call returns.
        authService!!.c(request) { response, ex ->
            onRegistrationResult(
                response, ex
            )
        }
        logEvent(LogLevel.ERROR,"[TOKEN - REQUEST]","${request.jsonSerializeString()}")
    }

    private fun recreateAuthService() {
        // The existing service is released with b() before it is replaced.
        if (authService != null) {
            Log.i(tag, "Discarding existing AuthService instance")
            authService!!.b()
        }
        authService = createAuthService()

        // Clears the request so a request built for the previous service is never launched.
        authRequest.set(null)
    }

    private fun startAuthFlow() {
        // Order matters: the second recreateAuthService clears authRequest, so
        // prepareAuthorizationRequest must follow it, and the launch comes last.
        try{
        initAppAuth()
        recreateAuthService()
        prepareAuthorizationRequest()
        launchAuthLauncherAsync()
    } catch (e :  Configuration.InvalidConfigurationException){
        finish()
    }
    }

    private fun initWindow(){
        try {
            window.decorView
        }catch (_: Exception){}
    }

    @MainThread
    private fun launchAuthLauncherAsync(){
        // The launch runs on the executor, in line with launchAuthLauncher's worker-thread
        // annotation.
        serviceLocator?.executorService?.submit {
            launchAuthLauncher()
        }
    }

    companion object {
         /**
          * 200 marks direct launches of AuthLauncherActivity; 300 is the code the launcher's
          * results are forwarded with.
          */
         const val AUTH_REQUEST_CODE = 200
         const val POST_AUTHORIZATION_LOGOUT_REQUEST_CODE = 300
    }
}
