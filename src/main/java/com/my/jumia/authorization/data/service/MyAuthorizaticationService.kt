/*
 * Starts login, session elevation and logout by launching LoginActivity as a new task from the
 * application context. It also performs token refresh and authorization-code exchange through the
 * service locator's AppAuth authorization service. Each public flow runs inside MyJumia.init and
 * reads the configuration, the stored auth state and the authorization service from the service
 * locator. Login, elevation and logout store the caller's callback in authorizationCallBack before
 * the activity starts, so their result arrives later through that field. Refresh and exchange both
 * go through performTokenRequest, which attaches MyJumiaHeaders client authentication built from
 * the configured client secret.
 */
package com.my.jumia.authorization.data.service

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.annotation.Keep
import androidx.annotation.MainThread
import com.my.jumia.MyJumiaError
import com.my.jumia.activities.AuthLauncherActivity
import com.my.jumia.activities.LoginActivity
import com.my.jumia.authorization.data.model.AuthorizationCallBack
import com.my.jumia.authorization.data.model.RefreshTokenCallBack
import com.my.jumia.authorization.data.model.TokenResponse
import com.my.jumia.authorization.domain.MyJumiaHeaders
import com.my.jumia.core.MyJumia
import com.my.jumia.core.di.ServiceLocatorActivity
import java.util.Locale
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ClientAuthentication
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.TokenRequest
import org.json.JSONObject
import unnamed.AuthPrompt
import unnamed.ElevationMethod
import unnamed.LogLevel
import unnamed.Loggable

@Keep
 class MyAuthorizaticationService : ServiceLocatorActivity, Loggable {

    override var mTag: String = MyAuthorizaticationService::class.java.simpleName

    override val context: Context? = null

    override val self: MyAuthorizaticationService = this

    /**
     * Holds the callback of the most recent login, elevation or logout request. Each new request
     * overwrites it, so only the latest caller can be reached through it.
     */
    var authorizationCallBack: AuthorizationCallBack? = null

    /**
     * Shared by startAuthorization and startJscAuthorization. When no domain is selected, it
     * reports a configuration error to the given callback instead of opening the login screen, and
     * it leaves authorizationCallBack unchanged.
     */
    private fun initAuthorization(jsc: String,authorizationCallBack : AuthorizationCallBack,prompt: AuthPrompt) {
        MyJumia.init {
            if(isDomainSelected()) {
                this.authorizationCallBack = authorizationCallBack
                val intent = Intent(MyJumia.applicationContext as Context, LoginActivity::class.java)
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The enum constant's name is lowercased with the default locale and sent as the
                // prompt extra.
                intent.putExtra("prompt",prompt.name.lowercase(Locale.getDefault()))
                // startAuthorization passes an empty jsc, so it adds no jsc extra; this extra is
                // the only difference between the two entry points.
                if(jsc.isNotEmpty())
                intent.putExtra("jsc",jsc)
                log(LogLevel.INFO,"[AUTHORIZATIONjsc-START LOGIN]",intent)
                (MyJumia.applicationContext as Context).startActivity(intent)
            }else{
                authorizationCallBack.onFailure(
                    MyJumiaError(
                        Exception("Flavor Configuration Error ", Throwable("Please specify the correct flavor when initializing Myjumia Sdk")))
                )
            }
        }
    }


    fun startAuthorization(callback : AuthorizationCallBack, prompt: AuthPrompt) = initAuthorization("",callback,prompt)

    fun startJscAuthorization(jsc: String,callback : AuthorizationCallBack,prompt: AuthPrompt) = initAuthorization(jsc,callback,prompt)

    /**
     * Unlike initAuthorization, this does not check isDomainSelected, and it always sends the
     * prompt "elevation".
     */
    fun elavateSession(jsc: String?,elevationMethod: ElevationMethod?,callback : AuthorizationCallBack) {
        MyJumia.init {
                this.authorizationCallBack = callback
                val intent = Intent(MyJumia.applicationContext as Context, LoginActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                intent.putExtra("prompt","elevation")

                // Both null and DEFAULT leave out elevation_method; any other method is sent as
                // its enum name, with its case unchanged.
                if(elevationMethod != null && elevationMethod != ElevationMethod.DEFAULT)
                intent.putExtra("elevation_method",elevationMethod.name)

                // An empty jsc is still sent here, whereas initAuthorization skips empty values.
                if(jsc != null)
                    intent.putExtra("jsc",jsc)

                log(LogLevel.INFO,"[ELEVATE-START LOGIN]",intent)
                (MyJumia.applicationContext as Context).startActivity(intent)
        }
    }


    /**
     * Any exception counts as no domain selected, including a NullPointerException from a missing
     * service locator or configuration.
     */
    private fun isDomainSelected(): Boolean {
        return try {
            val domain = serviceLocator!!.configuration!!.jumiaSelectedDomain
            domain != null && domain.isNotEmpty()
        } catch (ex: Exception) {
            false
        }
    }


    /**
     * When the given ID token is empty, it falls back to the stored one, then sends an end-session
     * request through LoginActivity. When no auth state is stored, it only records the callback.
     */
    fun logout(callback : AuthorizationCallBack,idToken: String){
        MyJumia.init {
            this.authorizationCallBack = callback
            if(serviceLocator?.authStateStorageService?.getCurrentAuthState() != null){
                val mAuthState = serviceLocator?.authStateStorageService?.getCurrentAuthState()!!
                var idToken : String? = idToken
                if(idToken.isNullOrEmpty())
                    idToken = mAuthState.idToken
                try {
                    var endSessionReq: EndSessionRequest? = null
                    if (idToken != null) {
                        // Without a service configuration, the whole init block returns and no
                        // intent is launched.
                        val config: AuthorizationServiceConfiguration = mAuthState.authorizationServiceConfiguration ?: return@init
                        endSessionReq = EndSessionRequest.Builder(config)
                            .setIdTokenHint(idToken)
                            .setPostLogoutRedirectUri(serviceLocator?.configuration?.redirectUri)
                            .build()
                    }
                    var intent: Intent? = null
                    if (endSessionReq != null)
                        // setClass below sends this end-session intent to LoginActivity, and the
                        // extras the intent already carries stay with it.
                        intent = AuthLauncherActivity.createEndSessionIntent(endSessionReq)

                    if (intent != null) {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        // The "logout" extra is added alongside the end-session data.
                        intent.putExtra("logout","logout")
                        intent.setClass(MyJumia.applicationContext as Context, LoginActivity::class.java)
                        log(LogLevel.ERROR,"[LOGOUT - START LOGIN]",intent)
                        (MyJumia.applicationContext as Context).startActivity(intent)
                    }

                } catch (ex: Exception) {
                    // Failures while building the request or the intent reach the callback with
                    // the same message and cause.
                    callback.onFailure(
                        MyJumiaError(
                            Exception(ex.message, ex.cause)))
                }
            }
        }
    }


    /**
     * Replaces the stored state with a fresh AuthState that keeps only the service configuration
     * and the last registration response, which drops the tokens and authorization results.
     * Nothing changes when no state or configuration is stored.
     */
    @MainThread
    fun signOut() {
        MyJumia.init {
            if (serviceLocator?.authStateStorageService?.getCurrentAuthState() != null) {
                val currentState = serviceLocator?.authStateStorageService?.getCurrentAuthState()

                if (currentState!!.authorizationServiceConfiguration != null) {
                    val clearedState = AuthState(currentState.authorizationServiceConfiguration!!)
                    if (currentState.lastRegistrationResponse != null)
                        clearedState.update(currentState.lastRegistrationResponse)

                    serviceLocator?.authStateStorageService?.replace(clearedState)
                }
            }
        }

    }


    /**
     * Builds a refresh request from the stored auth state. Storage is updated with the response or
     * the exception before the callback runs, so stored tokens already reflect the outcome when
     * the caller is notified.
     */
    fun refreshAccessToken(callback: RefreshTokenCallBack) {
        MyJumia.init {
            try {
                val mAuthState = serviceLocator!!.authStateStorageService!!.getCurrentAuthState()
                val refreshTokenReq = mAuthState!!.createTokenRefreshRequest()
                performTokenRequest(refreshTokenReq) { response: net.openid.appauth.TokenResponse?, ex: AuthorizationException? ->
                        if (response != null) {
                            serviceLocator?.authStateStorageService?.updateAfterTokenResponse(response, null)
                            callback.onSuccess(TokenResponse(response))
                        } else {
                            serviceLocator?.authStateStorageService?.updateAfterTokenResponse(null, ex)
                            callback.onFailure(ex?.let { MyJumiaError(it) })
                        }
                    }
            } catch (ex: IllegalStateException) {
                // AppAuth throws IllegalStateException from createTokenRefreshRequest when the
                // state has no refresh token.
                callback.onFailure(MyJumiaError(ex))
            }
        }
    }


    /**
     * If building MyJumiaHeaders throws UnsupportedAuthenticationMethod, this logs the error and
     * returns without contacting the token endpoint and without invoking the callback.
     */
    private fun performTokenRequest(request: TokenRequest, callback: AuthorizationService.TokenResponseCallback) {
        val clientAuthentication: ClientAuthentication
        try {
            clientAuthentication = MyJumiaHeaders(serviceLocator?.configuration?.clientSecret!!)
        } catch (ex: ClientAuthentication.UnsupportedAuthenticationMethod) {
            Log.d(
                "TokenRequest",
                "Token request cannot be made, client authentication for the token endpoint could not be constructed (%s)",
                ex
            )
            return
        }

        // AppAuth performs the request asynchronously and delivers the response or exception to
        // the callback.
        serviceLocator?.authorizationService?.performTokenRequest(request, clientAuthentication, callback)
    }

    /**
     * Rewrites the token endpoint in the serialized authorization response to the configured
     * tokenEndpointUri, then rebuilds the response. The code exchange therefore targets the
     * configured endpoint instead of the one stored with the authorization request.
     */
    fun performTokenExchange(authorizationResponse: AuthorizationResponse, callback: AuthorizationService.TokenResponseCallback){
        val jsonObject = authorizationResponse.jsonSerialize()

        // Replace the serialized token endpoint with the configured one
        (jsonObject.get("request") as JSONObject).let { it.getJSONObject("configuration")
            .remove("tokenEndpoint") }

        (jsonObject.get("request") as JSONObject).let { it.getJSONObject("configuration")
            .put("tokenEndpoint",serviceLocator?.configuration?.tokenEndpointUri) }

        log(LogLevel.INFO,"[TOKEN_EXCHANGE-JSON_OBJECT]",(jsonObject.get("request") as JSONObject).getJSONObject("configuration").toString())
        // The rebuilt response carries the replaced endpoint in its request configuration, and
        // createTokenExchangeRequest takes the endpoint from there.
        var tokenRequest = AuthorizationResponse.jsonDeserialize(jsonObject).createTokenExchangeRequest()
        log(LogLevel.INFO,"[TOKEN_EXCHANGE- TokenRequest]",tokenRequest.grantType)
        performTokenRequest(tokenRequest) { response, ex ->

            if(ex != null) {
                log(LogLevel.ERROR,"[TOKEN_EXCHANGE- TokenResponse]",ex.message.toString())
                log(LogLevel.ERROR,"[TOKEN_EXCHANGE- TokenResponse]",ex.toJson().toString())
            } else if(response != null) {
                log(LogLevel.INFO,"[TOKEN_EXCHANGE- TokenResponse]","")
            }
            // Results are only logged here; the response and the exception reach the caller
            // unchanged.
            callback.onTokenRequestCompleted(response,ex)
        }

    }


}
