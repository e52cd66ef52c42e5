/*
 * Runs an OpenID Connect login or logout for the app through AppAuth and reports the outcome to an
 * AuthorizationCallBack. onCreate either signs out and launches AuthLauncherActivity through the
 * result launcher, or checks the configuration, reads the intent extras and hands off to
 * resetAndStart. On a worker executor, startAuthFlow then sets up the service configuration and
 * client id, builds the authorization request and launches AuthLauncherActivity. onActivityResult
 * routes the returned intent to a logout, cancel, error or code-exchange branch, and each branch
 * reports through the callback and finishes the activity. The activity, executor tasks and AppAuth
 * callbacks share authService, clientId and authRequest.
 */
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
import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.RegistrationRequest
import net.openid.appauth.RegistrationResponse
import net.openid.appauth.TokenResponse
import org.json.JSONObject
import unnamed.AuthCallbackRunner
import unnamed.AuthFlow
import unnamed.LogLevel
import unnamed.Loggable

internal class LoginActivity : AppCompatActivity(), ServiceLocatorActivity, Loggable {
    override val self: LoginActivity
        get() = this
    override val context: Context
        get() = this
    /**
     * mTag is a getter, so tag is read on each call rather than during construction, before the
     * tag field below has been initialised.
     */
    override val mTag: String
        get() = tag

    /**
     * Created by recreateAuthService, which disposes any previous instance first; it is used for
     * dynamic client registration and disposed again in onDestroy.
     */
    private var authService: AuthorizationService? = null
    /**
     * Set from the "jsc" intent extra and sent as an additional authorization parameter only when
     * it is non-empty.
     */
    private var jsc: String? = null
    private var elevationMethod: String? = null
    /**
     * Chosen in onCreate; receives the result of the authorization-only flow, the token exchange
     * and configuration failures during startAuthFlow.
     */
    private var callback: AuthorizationCallBack? = null
    private val tag = LoginActivity::class.java.simpleName

    /**
     * onCreate overwrites this with the "prompt" extra, which is null when the extra is absent;
     * the value goes to setPrompt.
     */
    private var prompt: String? = "conset"

    /**
     * Atomic because it is written from executor tasks and from the registration callback, and
     * read by prepareAuthorizationRequest on a worker thread.
     */
    private val clientId = AtomicReference<String>()
    /**
     * Cleared by recreateAuthService, set by prepareAuthorizationRequest and read with a non-null
     * assertion by launchAuthLauncher, so those calls must run in that order.
     */
    private val authRequest = AtomicReference<AuthorizationRequest>()

    /** Discards stale state on a configuration change and starts the authorization flow */
    private fun resetAndStart() {
        if (serviceLocator?.configuration?.hasConfigurationChanged() == true) {
            Log.i(tag, "Configuration change detected, discarding old state")
            // With an empty AuthState there is no authorizationServiceConfiguration, so
            // initAppAuth builds or fetches it again instead of reusing the old one.
            serviceLocator?.authStateStorageService?.replace(AuthState())
            serviceLocator?.configuration?.acceptConfiguration()
        }

        // A caller can set the boolean "failed" extra to show the canceled snackbar before the
        // flow restarts.
        if (intent.getBooleanExtra("failed", false)) {
            showCanceledMessage()
        }

        // Interrupts any task left from an earlier start; if the shut-down executor then rejects
        // the submit, the catch below creates a new executor and submits the flow there.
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
            // On this path startAuthFlow runs without the inner catch, relying on the handler
            // inside startAuthFlow itself.
            serviceLocator?.newExecutorService()
            serviceLocator?.executorService?.submit {
                startAuthFlow()
            }
        }
    }

    /**
     * Every launcher result is forwarded with POST_AUTHORIZATION_LOGOUT_REQUEST_CODE, so
     * onActivityResult handles it as a logout result. The launcher is registered as a field so
     * registration happens before the activity starts.
     */
    private val launcher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) {
        onActivityResult(POST_AUTHORIZATION_LOGOUT_REQUEST_CODE, it.resultCode, it.data)
    }


    /**
     * Builds the additional authorization parameters: configuration values are added only when
     * non-null and the extras only when non-empty, e.g. elevationMethod "OTP" becomes
     * elevation_method=otp.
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

        // Locale.ROOT keeps the lowercasing independent of the device language.
        if (!elevationMethod.isNullOrEmpty()) params["elevation_method"] =
            elevationMethod!!.lowercase(Locale.ROOT)
        if (!jsc.isNullOrEmpty()) params["jsc"] = jsc!!
        logMap(LogLevel.INFO, "[AUTHORIZATION - EXTRA_HEADERS]", params)
        return params
    }

    private fun prepareAuthorizationRequest() {
        val extraHeaders =
            buildExtraHeaders()
        // Requests the authorization-code response type; the auth, token and redirect URIs and the
        // client id are asserted non-null, so a missing one throws a NullPointerException, while
        // registration and end-session endpoints may be null.
        val authRequestBuilder = AuthorizationRequest.Builder(
            AuthorizationServiceConfiguration(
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

        log(LogLevel.INFO, "[AUTHORIZATION- AUTH REQUEST]", "built")

        this.authRequest.set(authRequestBuilder.build())
    }

    private fun createAuthService(): AuthorizationService {
        Log.i(tag, "Creating authorization service")

        val builder = AppAuthConfiguration.Builder()

        serviceLocator?.configuration?.connectionBuilder?.let {
            builder.setConnectionBuilder(it)
        }

        // The service holds this activity as its context, which is why it is disposed on
        // replacement and in onDestroy.
        return AuthorizationService(this, builder.build())
    }

    private fun showCanceledMessage() {
        Snackbar.make(
            findViewById(android.R.id.content), "Authorization canceled", Snackbar.LENGTH_SHORT
        ).show()
    }

    @WorkerThread
    private fun launchAuthLauncher() {
        val intent = AuthLauncherActivity.createIntent(authRequest.get()!!).setClass(this, AuthLauncherActivity::class.java)
        // The result comes back to onActivityResult with AUTH_REQUEST_CODE and is handled by the
        // branches that follow the logout check.
        startActivityForResult(intent, AUTH_REQUEST_CODE)
    }

    private fun exchangeAuthorizationCode(response: AuthorizationResponse, callbackRunner: AuthCallbackRunner) {

        // MyJumia.method is compared with the enum name; in the authorization-only flow the raw
        // authorization response, including the code, goes to the caller without a token exchange.
        if (MyJumia.method == AuthFlow.AUTHORIZATION_FLOW.name){
            log(LogLevel.INFO,"[EXCHANGE AUTHORIZATION- FINISH]",AuthFlow.AUTHORIZATION_FLOW.name)
            callback?.onSuccess(response.jsonSerialize())
            finish()

        }else {
            log(LogLevel.INFO,"[EXCHANGE AUTHORIZATION- START]","")
            // The exchange result is passed straight to handleTokenExchangeResult.
            serviceLocator?.myAuthorizaticationService?.performTokenExchange(response){ tokenResponse, ex ->
                log(LogLevel.INFO,"[HANDLE TOKEN EXCHANGE - START]","")
                handleTokenExchangeResult(tokenResponse ,ex)
            }
        }

    }

    @WorkerThread
    private fun handleTokenExchangeResult(
        tokenResponse: TokenResponse?,
        ex: AuthorizationException?
    ) {
        // The result is stored first so that the isAuthorized check below reflects this exchange.
        serviceLocator?.authStateStorageService?.updateAfterTokenResponse(tokenResponse, ex)

        // Only an explicit false takes the failure branch; if the storage service or its state is
        // null the comparison is false and the success branch runs.
        if (serviceLocator?.authStateStorageService?.getCurrentAuthState()?.isAuthorized == false) {
            //Error Handler
            if (ex != null) {
                log(LogLevel.ERROR,"[HANDLE TOKEN EXCHANGE - EXEPTION]",ex.toJsonString())
                callback?.onFailure(MyJumiaError(ex))
            }
            finish()
        }else{
            // The token response carries the tokens, so only its presence is logged
            log(LogLevel.INFO,"[HANDLE TOKEN EXCHANGE - RESPONSE]",if (tokenResponse == null) "null" else "received")
            // When tokenResponse is null the callback receives null.
            callback?.onSuccess(tokenResponse?.jsonSerialize())
            finish()
        }
    }

// LIFECYCLE

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate; it only touches the decor view and ignores any exception.
        initWindow()
        super.onCreate(savedInstanceState)
        log(LogLevel.INFO,"[Login ON CREATE]","")

        serviceLocator?.let {
            // The presence of the "logout" extra is enough, whatever its value.
            if (intent.hasExtra("logout")) {
                it.myAuthorizaticationService?.signOut()
                intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
                // The same intent, with its extras, is retargeted to AuthLauncherActivity;
                // assigning flags replaces any earlier flags with SINGLE_TOP only.
                intent.setClass(this, AuthLauncherActivity::class.java)
                // Going through the launcher makes the result arrive with
                // POST_AUTHORIZATION_LOGOUT_REQUEST_CODE.
                launcher.launch(intent)
            } else {
                // Guarantees a fresh executor: a missing or shut-down one is simply replaced, and
                // a running one is shut down with interrupts before it is replaced.
                if (it.executorService == null || it.executorService?.isShutdown!!) it.newExecutorService()
                else {
                    it.executorService?.shutdownNow()
                    it.newExecutorService()
                }

                //Check configurarion
                if (it.configuration?.isValid == false) {
                    // The fallback to MyJumia.authorizationCallback applies only when the getter
                    // throws, not when it returns null.
                    val invalidCallback = try {
                        it.myAuthorizaticationService?.authorizationCallBack
                    } catch (e: Exception) {
                        MyJumia.authorizationCallback
                    }
                    invalidCallback?.onFailure(MyJumiaError(AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW, null)))
                    finish()
                    // Returning here skips reading the extras and starting the flow.
                    return
                }

                //Extra Headers
                elevationMethod = intent.getStringExtra("elevation_method")
                prompt = intent.getStringExtra("prompt")
                jsc = intent.getStringExtra("jsc")


                // Same fallback rule as for the invalid-configuration callback above.
                callback = try {
                    it.myAuthorizaticationService?.authorizationCallBack
                } catch (e: Exception) {
                    MyJumia.authorizationCallback
                }
                resetAndStart()
            }
        } ?: run {
            log(LogLevel.INFO,"[Login ON CREATE]","serviceLocator null")
            val error = AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW,null)
           // The catch still finishes the activity if the callback itself throws.
           try {
               log(LogLevel.INFO,"[Login ON CREATE]","serviceLocator onFailure")
               MyJumia.authorizationCallback?.onFailure(MyJumiaError(error))
               finish()
           }catch (e :Exception){
               log(LogLevel.INFO,"[Login ON CREATE]","serviceLocator crash")
               finish()
           }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        try {
            // authService is null when no flow was started, so dispose is skipped in that case
            // and the executor is still shut down.
            authService?.dispose()
            // Interrupts any auth-flow task still running on the executor.
            serviceLocator?.executorService?.shutdownNow()
        } catch (_: Exception) {
        }
        log(LogLevel.INFO,"[Login - onDestroy]","")
    }

    override fun onResume() {
        super.onResume()
        log(LogLevel.INFO,"[Login - onResume]","")
        try {
            // Only an existing, shut-down executor is replaced; a null executor is left as is.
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
        log(LogLevel.INFO,"[Login - onStop]","")
    }

    /**
     * Branches are checked in order: the logout request code first, then RESULT_CANCELED, then
     * everything else; so a canceled logout is reported as SERVER_ERROR, not
     * USER_CANCELED_AUTH_FLOW.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)
        log(LogLevel.INFO,"[Login ON ACTIVITY RESULT- INIT]","")

        //Authorization Response
        val authorizationResponse = data?.let { AuthorizationResponse.fromIntent(it) }

        authorizationResponse?.let{
            log(LogLevel.INFO,"[Login ON ACTIVITY RESULT- AUTH RESPONSE]","received")
        }
        // Result of the logout flow started through the launcher
        if (requestCode == POST_AUTHORIZATION_LOGOUT_REQUEST_CODE) {

            try {
                log(LogLevel.INFO,"[Login ON CREATE] requestCode $POST_AUTHORIZATION_LOGOUT_REQUEST_CODE","requestCode $POST_AUTHORIZATION_LOGOUT_REQUEST_CODE")
                log(LogLevel.INFO,"[Login ON ACTIVITY RESULT- RESULT RESPONSE $resultCode]","$resultCode")
                // On success the local session, auth state and user state are all cleared before
                // the caller is notified.
                if (resultCode == Activity.RESULT_OK){
                    serviceLocator?.myAuthorizaticationService?.signOut()
                    serviceLocator?.authStateStorageService?.clearAuthState()
                    serviceLocator?.userStorageService?.clearUserState()
                    serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.let {
                        if (authorizationResponse != null) {
                            log(LogLevel.INFO,"[Login ON ACTIVITY RESULT- LOGOUT RESPONSE ${authorizationResponse.jsonSerializeString()}]",authorizationResponse.jsonSerializeString())
                            it.onSuccess(authorizationResponse.jsonSerialize())
                        }else{
                            log(LogLevel.INFO,"[Login ON ACTIVITY RESULT- LOGOUT RESPONSE empty]","")
                            // With no authorization response in the result, the caller still gets
                            // success with an empty JSON object.
                            it.onSuccess(JSONObject())
                        }
                    }
                }else{
                    // Any non-OK logout result is reported as SERVER_ERROR.
                    val serverError = AuthorizationException.GeneralErrors.SERVER_ERROR
                    log(LogLevel.ERROR,"[Login ON ACTIVITY RESULT- LOGOUT ERROR ${serverError.toJsonString()}]",serverError.toJsonString())
                    serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.onFailure(
                        MyJumiaError(
                            AuthorizationException.fromTemplate(
                                serverError,
                                null
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                // An exception while clearing state or calling the callback is also reported as
                // SERVER_ERROR; the finish below runs in every logout case.
                val serverError = AuthorizationException.GeneralErrors.SERVER_ERROR
                log(LogLevel.ERROR,"[Login ON ACTIVITY RESULT- LOGOUT TRY CATCH ERROR ${serverError.toJsonString()}]",serverError.toJsonString())
                serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.onFailure(
                    MyJumiaError(
                        AuthorizationException.fromTemplate(
                            serverError,
                            null
                        )
                    )
                )
            }
            finish()

            // Authorization flow canceled by the user
        } else if (resultCode == Activity.RESULT_CANCELED) {
            serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.onFailure(MyJumiaError(AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW,null)))
            val userCanceled = AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW
            log(LogLevel.INFO,"[ON ACTIVITY RESULT- USER CANCELED ${userCanceled.toJsonString()}]",userCanceled.toJsonString())
            finish()

        } else {
            log(LogLevel.INFO,"[Login ON CREATE else]","else")

            // AppAuth returns null here when the result intent carries no exception.
            val ex = data?.let { AuthorizationException.fromIntent(it) }

            if (ex != null) {
                // The error is recorded in the stored auth state before the caller is told.
                serviceLocator?.authStateStorageService?.updateAfterAuthorization(
                    authorizationResponse, ex
                )

                serviceLocator?.myAuthorizaticationService?.authorizationCallBack?.let {
                    log(LogLevel.ERROR,"[ON ACTIVITY RESULT- EXCEPTION ${MyJumiaError(ex)}]",MyJumiaError(ex).toString())

                    it.onFailure(MyJumiaError(ex))
                }
                finish()
            }


            log(LogLevel.INFO,"[Login ON CREATE last Resort]","last Resort")

            // The exchange starts only when the response carries an authorization code and the
            // service locator is available.
            if ((authorizationResponse?.authorizationCode != null) && (serviceLocator != null)) {
                serviceLocator?.authStateStorageService?.updateAfterAuthorization(
                    authorizationResponse, ex
                )
                log(LogLevel.INFO,"[Login EXCHANGE AUTHORIZATION- INIT]","")
                exchangeAuthorizationCode(authorizationResponse, ExchangeCallback(ex, this))
            }
        }

    }

    /**
     * Callback for Discovery
     */
    @MainThread
    private fun onDiscoveryResult(
        config: AuthorizationServiceConfiguration?, ex: AuthorizationException?
    ) {
        // A failed discovery is only logged and the stored state is left unchanged.
        if (config == null) {
            Log.i(tag, "Failed to retrieve discovery document", ex)
            return
        }

        Log.i(tag, "Discovery document retrieved")

        // The discovered configuration replaces the stored state; ensureClientId runs on the
        // executor because it may start a registration request.
        serviceLocator?.authStateStorageService?.replace(AuthState(config))
        serviceLocator?.executorService?.submit { ensureClientId() }
    }

    /**
     * Callback for Registration Response
     */
    @MainThread
    private fun onRegistrationResult(
        response: RegistrationResponse?, ex: AuthorizationException?
    ) {
        // The registration result, success or error, is stored before the null check.
        serviceLocator?.authStateStorageService?.updateAfterRegistration(response, ex)
        if (response == null) {
            Log.i(tag, "Failed to dynamically register client", ex)
            return
        }

        clientId.set(response.clientId)
    }

    @WorkerThread
    private fun initAppAuth() {
        Log.i(tag, "Initializing AppAuth")
        recreateAuthService()

        // A configuration already in the stored state is reused, so no endpoints are rebuilt and
        // no discovery runs.
        if (serviceLocator?.authStateStorageService?.getCurrentAuthState()?.authorizationServiceConfiguration != null) {
            // configuration is already created, skip to the next step
            Log.i(tag, "auth config already established")
            ensureClientId()
            return
        }

        // Without a discovery URI the configuration is built from the configured endpoints; a
        // missing auth or token endpoint throws a NullPointerException, which the catch handles by
        // finishing and logging.
        if (serviceLocator?.configuration?.discoveryUri == null) {
            Log.i(tag, "Creating auth config from res/raw/auth_config.json")
            try {
                val config = AuthorizationServiceConfiguration(
                    serviceLocator?.configuration?.authEndpointUri!!,
                    serviceLocator?.configuration?.tokenEndpointUri!!,
                    serviceLocator?.configuration?.registrationEndpointUri,
                    serviceLocator?.configuration?.endSessionEndpoint
                )

                serviceLocator?.authStateStorageService?.replace(AuthState(config))

            } catch (e: NullPointerException) {

                finish()
                log(LogLevel.ERROR,tag,e.stackTraceToString())

            }
            // Runs even after that failure.
            ensureClientId()

        } else {
            Log.i(tag, "Retrieving OpenID discovery doc")

            // The fetch is asynchronous, so initAppAuth returns before the configuration exists;
            // onDiscoveryResult stores it later and continues with ensureClientId.
            AuthorizationServiceConfiguration.fetchFromUrl(
                serviceLocator?.configuration?.discoveryUri!!,
                AuthorizationServiceConfiguration.RetrieveConfigurationCallback { config, ex -> onDiscoveryResult(config, ex) },
                serviceLocator?.configuration?.connectionBuilder!!
            )
        }
    }

    @WorkerThread
    private fun ensureClientId() {

        // The client id comes from the configuration first, then from a stored registration
        // response, and only otherwise from dynamic registration.
        serviceLocator?.configuration?.clientId?.let {
            clientId.set(serviceLocator?.configuration?.clientId)
            return
        } ?: run {

            val response = serviceLocator?.authStateStorageService?.getCurrentAuthState()?.lastRegistrationResponse
            if (response != null) {
                clientId.set(response.clientId)
                return
            }
        }

        Log.i(tag, "Dynamically registering client")
        val request =
            RegistrationRequest.Builder(
                serviceLocator?.authStateStorageService?.getCurrentAuthState()?.authorizationServiceConfiguration!!,
                listOf(serviceLocator?.configuration?.redirectUri)
            ).setTokenEndpointAuthenticationMethod("client_secret_basic").build()

        // Registration is asynchronous; onRegistrationResult sets clientId when the response
        // arrives.
        authService!!.performRegistrationRequest(request) { response, ex ->
            onRegistrationResult(
                response, ex
            )
        }
        log(LogLevel.ERROR,"[TOKEN - REQUEST]","${request.jsonSerializeString()}")
    }

    /**
     * Disposing the old instance releases it before a new one is created.
     */
    private fun recreateAuthService() {
        if (authService != null) {
            Log.i(tag, "Discarding existing AuthService instance")
            authService!!.dispose()
        }
        authService = createAuthService()

        // Any request built earlier is dropped, so prepareAuthorizationRequest must run after
        // every recreation.
        authRequest.set(null)
    }

    /**
     * The steps must run in this order: set up configuration and client id, replace the service,
     * build the request and launch it. An InvalidConfigurationException from any step reports
     * PROGRAM_CANCELED_AUTH_FLOW and finishes the activity.
     */
    private fun startAuthFlow() {
        try{
        initAppAuth()
        recreateAuthService()
        prepareAuthorizationRequest()
        launchAuthLauncherAsync()
    } catch (e :  Configuration.InvalidConfigurationException){
        callback?.onFailure(MyJumiaError(AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW, null)))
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
        // The launch is submitted to the executor, so it runs after the current task and is
        // interrupted if the executor is shut down first.
        serviceLocator?.executorService?.submit {
            launchAuthLauncher()
        }
    }

    companion object {
         /**
          * Request code of the authorization launch; the logout code below is attached to every
          * launcher result.
          */
         const val AUTH_REQUEST_CODE = 200
         const val POST_AUTHORIZATION_LOGOUT_REQUEST_CODE = 300
    }
}
