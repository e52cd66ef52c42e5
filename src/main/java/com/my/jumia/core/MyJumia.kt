/*
 * Singleton entry point through which a host app configures and drives authentication and user
 * calls. Property setters use observable delegates to push each value into the ServiceLocator's
 * configuration, but only once applicationContext has created that locator. Assigning method runs
 * changeMethod, which copies every setting into the configuration, checks the credentials that
 * flow requires and then clears them from this object. Set applicationContext, the credentials and
 * the endpoints first, then method, then call init. The nested Authorization and User2 classes
 * call the services through the shared locator, relay results to the caller's callbacks and log
 * each step.
 */
package com.my.jumia.core

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.my.jumia.MyJumiaError
import com.my.jumia.activities.SettingsActivity
import com.my.jumia.authorization.data.model.AuthState
import com.my.jumia.authorization.data.model.AuthorizationCallBack
import com.my.jumia.authorization.data.model.RefreshTokenCallBack
import com.my.jumia.authorization.data.model.TokenResponse
import com.my.jumia.authorization.data.service.MyAuthorizaticationService
import com.my.jumia.authorization.domain.AuthenticationInterface
import com.my.jumia.core.configuration.Configuration
import com.my.jumia.core.configuration.Configuration.InvalidMethodActionException
import com.my.jumia.core.di.AppServiceLocator
import com.my.jumia.core.di.ServiceLocator
import com.my.jumia.core.di.ServiceLocatorProvider
import com.my.jumia.storage.data.service.AuthStateStorageService
import com.my.jumia.user.data.service.UserService
import kotlin.properties.Delegates
import org.json.JSONObject
import unnamed.AuthFlow
import unnamed.AuthPrompt
import unnamed.ConfigCallBack
import unnamed.DeleteAccountCallback
import unnamed.DomainFormatter
import unnamed.DomainValidator
import unnamed.ElevationMethod
import unnamed.LogLevel
import unnamed.Loggable
import unnamed.RedirectPath
import unnamed.UserCallBack

/**
 * Held as a single object, so the nested Authorization and User2 classes read and write its
 * properties directly, with no instance passed around.
 */
@Keep
@SuppressWarnings("WeakerAccess")
object MyJumia : ServiceLocatorProvider, Loggable {
    /**
     * Maps a village to the theme path segment used in web page URLs. A null village is looked up
     * as "" and, like any unlisted name, falls back to "default". For example, "pay" gives "pay"
     * and "shop" gives "default".
     */
    private val villageThemeMap = mapOf(
        "mall" to "default",
        "food" to "default",
        "sample_app" to "default",
        "pay" to "pay",
        "zando" to "zando"
    )

    /**
     * Village name; selects the theme of the web pages.
     *
     * @param village
     */
    var village: String? by Delegates.observable<String?>(null) { _, _, _village ->
        theme = villageThemeMap.getOrDefault(_village ?: "", "default")
    }

    /**
     * Written only by the village observer. It is used as the path segment after "main/" in the
     * settings URL.
     */
    private var theme = "default"
    /**
     * Each call to logout, startAuthorization, startAuthorizationNoFetch or elavateSession
     * overwrites this, so it holds only the most recent caller's callback.
     */
    internal var authorizationCallback: AuthorizationCallBack? = null
    internal var mDeleteAccountCallback: DeleteAccountCallback? = null
    /**
     * Application context.
     *
     * @param applicationContext can be a Context object
     */
    var applicationContext: Any by Delegates.observable<Any>("") {
        // Each assignment builds a new AppServiceLocator from the value cast to Context, so a
        // value that is not a Context throws ClassCastException. Values pushed into an earlier
        // locator are not copied over here, except the selected domain just below. The initial ""
        // is the value that isReadyToStart checks against.
        _, _, new ->
        serviceLocator = AppServiceLocator(new as Context)
        // clientDomain may have been set before any locator existed, when its observer's push was
        // a no-op, so the formatted domain is reapplied here.
        if (selectedDomain.isNotEmpty()) {
            serviceLocator?.configuration?.jumiaSelectedDomain = selectedDomain
        }
        log(LogLevel.INFO, "[DI - SERVICELOCATOR INSTANCIATION]", "")
    }

    /**
     * Map with the cookies to get the user token.
     *
     * @param cookies Map<String, String> with cookies to get user session.
     */
    var cookies by Delegates.observable<Map<String, String>>(LinkedHashMap()) { _, _, _cookies ->
        serviceLocator?.let {
            try {
                // The push happens only when a locator exists; a value set earlier reaches the
                // configuration through changeMethod instead. A NullPointerException raised during
                // the assignment is rethrown as a configuration error.
                it.configuration.cookies = _cookies
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Cookies must be provided", e.cause)
            }
        }

    }

    /**
     * Locale of the app. Eg: {@value "en_US"}.
     *
     * @param locale
     */
    var locale by Delegates.observable("") { _, _, _locale ->
        serviceLocator?.let {
            try {
                // As with cookies, a locale set before applicationContext is not pushed here;
                // changeMethod copies it later.
                it.configuration.locale = _locale
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Locale must be provided", e.cause)
            }
        }

    }

    /**
     * Client version of the app.
     *
     * @param appVersion
     */
    var appVersion by Delegates.observable("") { _, _, _appVersion ->
        serviceLocator?.let {
            try {
                // Unlike cookies and locale, a NullPointerException here is swallowed without any
                // error. changeMethod copies this value, and deviceId below, again.
                it.configuration.appVersion = _appVersion
            } catch (e: NullPointerException) { }
        }

    }

    /**
     * Unique id of the android OS.
     *
     * @param deviceId
     */
    var deviceId by Delegates.observable("") { _, _, _deviceId ->
        serviceLocator?.let {
            try {
                it.configuration.deviceId = _deviceId
            } catch (e: NullPointerException) { }
        }

    }

    /**
     * Client Id representation of the client.
     *
     * @param clientId
     */
    var clientId: String? = null

    /**
     * Client Secret of the client.
     *
     * @param clientSecret
     */
    var clientSecret: String? = null

    /**
     * RedirectShema.
     *
     * @param redirectShema uri used as redirect.
     */
    var redirectShema: String? = null

    /**
     * Full My Jumia domain built from the client domain.
     */
    private var selectedDomain: String = ""
    /**
     * Client Domain.
     *
     * @param clientDomain
     */
    var clientDomain: String by Delegates.observable("") { _, _, _clientDomain ->
        log(LogLevel.INFO, "CONFIGURATION - CLIENT DOMAIN", _clientDomain)
        // The delegate has already stored the new clientDomain before this observer runs. If
        // validation throws, clientDomain keeps the rejected value while selectedDomain keeps the
        // previous one.
        DomainValidator.validate(_clientDomain)

        // The URL builders append "main/..." directly to this value without adding a separator.
        selectedDomain = DomainFormatter.format(_clientDomain)

        log(LogLevel.INFO, "CONFIGURATION - MY JUMIA FULL DOMAIN", selectedDomain)

        // This is a no-op while no locator exists; the applicationContext observer reapplies the
        // value later.
        serviceLocator?.configuration?.jumiaSelectedDomain = selectedDomain
    }

    /**
     * Token endpoint URI.
     *
     * @param tokenEndPoint
     */
    var tokenEndPoint by Delegates.observable("") { _, _, _tokenEndPoint ->
        serviceLocator?.let {
            try {
                // The value is only pushed while a locator exists. changeMethod parses
                // tokenEndPoint again and, for SERVER_FLOW, turns a failure into a configuration
                // error.
                it.configuration.tokenEndpointUri = Uri.parse(_tokenEndPoint)
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Token Endpoint URI must be provided", e.cause)
            }
        }

    }

    /**
     * User info endpoint URI.
     *
     * @param userEndpoint
     */
    var userEndpoint by Delegates.observable("") { _, _, _userEndpoint ->
        serviceLocator?.let {
            try {
                // Pushed like tokenEndPoint. In the native and authorization flows, changeMethod
                // falls back to an empty Uri if parsing throws a NullPointerException.
                it.configuration.userInfoEndpointUri = Uri.parse(_userEndpoint)
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("User Endpoint URI must be provided", e.cause)
            }
        }

    }

    /**
     * Authorization endpoint URI.
     *
     * @param authorizationEndpoint
     */
    var authorizationEndpoint: String? = null

    /**
     * End session endpoint URI.
     *
     * @param endSessionEndpoint
     */
    var endSessionEndpoint: String? = null

    /**
     * Discovery endpoint URI.
     *
     * @param discoverEndpoint
     */
    var discoverEndpoint: String? = null

    /**
     * Extra scope passed to the configuration.
     *
     * @param extraScope
     */
    var extraScope by Delegates.observable("") { _, _, _extraScope ->
        serviceLocator?.let {
            try {
                // This is also copied again in changeMethod, so a scope set before the locator
                // existed still reaches the configuration.
                it.configuration.mExtraScope = _extraScope
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Token Endpoint URI must be provided", e.cause)
            }
        }

    }

    /**
     * Flow to start the authentication process.
     *
     * @param method You can choose from {@value AuthFlow}.
     *
     */
    var method: String by Delegates.observable(AuthFlow.NATIVE_FLOW.name) { _, _, _method ->
        log(LogLevel.INFO, "[FLOW - FLOW CHOOSED]", _method)
        // The observer runs after the property is updated, so method already holds the new value
        // here. Every assignment, even of the same value, reruns changeMethod. Because that method
        // clears clientId, clientSecret and redirectShema, a second assignment without setting
        // them again fails with "Client Id must be provided".
        changeMethod(method)
    }

    /**
     * Tag used by the Loggable logging; for this object the simple class name is "MyJumia".
     */
    override var mTag = javaClass.simpleName

    /**
     * Stays null until applicationContext is set. The property observers guard it with ?. while
     * changeMethod and the Authorization methods use !!, so those throw NullPointerException
     * before a context is set.
     */
    override var serviceLocator: ServiceLocator? = null

    /**
     * Both nested helpers are created once with the object and shared by every caller.
     */
    val authorization = Authorization()
    val user = User2()

    init {
        // Runs once, when the object is first accessed, so exactly one adapter is registered per
        // process, with thread info and stack method lines turned off.
        val logConfig = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)
            .methodCount(0)
            .tag("MyJumia")
            .build()

        Logger.addLogAdapter(AndroidLogAdapter(logConfig))
    }

    /**
     * Copies all settings into the configuration, then checks the credentials the chosen flow
     * needs. Checks run in order and stop at the first failure, so fields before the failing one
     * are already written.
     */
    private fun changeMethod(method: String) {
        // An authorization endpoint set without a locator hits a cast failure here, while the
        // endpoints below fail on !!.
        authorizationEndpoint?.let {
            (serviceLocator as AppServiceLocator).configuration.authEndpointUri = Uri.parse(it)
        }

        endSessionEndpoint?.let {
            serviceLocator!!.configuration.endSessionEndpoint = Uri.parse(it)
        }

        discoverEndpoint?.let {
            serviceLocator!!.configuration.discoveryUri = Uri.parse(it)
        }
        // These optional values are copied for every flow. This catches anything set before
        // applicationContext, when the observers had no locator to write to.
        serviceLocator!!.configuration.locale = locale
        serviceLocator!!.configuration.appVersion = appVersion
        serviceLocator!!.configuration.deviceId = deviceId
        serviceLocator!!.configuration.mExtraScope = extraScope

        // The new method is stored before any check below. A failed check therefore still leaves
        // it recorded as the current method in auth-state storage.
        serviceLocator!!.authStateStorageService.replaceMethod(method)

        // SERVER_FLOW requires clientId, tokenEndPoint, userEndpoint, redirectShema and
        // clientSecret. It is the only flow that copies the cookies.
        if (method == AuthFlow.SERVER_FLOW.name) {

            serviceLocator!!.configuration.cookies = cookies

            try {
                // The !! turns a null clientId into a NullPointerException. The catch rethrows it
                // as InvalidConfigurationException with a message naming the missing field.
                serviceLocator!!.configuration.clientId = clientId!!
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Client Id must be provided", e.cause)
            }

            try {
                serviceLocator!!.configuration.tokenEndpointUri = Uri.parse(tokenEndPoint)
            } catch (e: Exception) {
                throw Configuration.InvalidConfigurationException("Token Endpoint URI must be provided", e.cause)
            }

            try {
                serviceLocator!!.configuration.userInfoEndpointUri = Uri.parse(userEndpoint)
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("User Info Endpoint URI must be provided", e.cause)
            }
            try {
                serviceLocator!!.configuration.mRedirectUri = Uri.parse(redirectShema!!)
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("RedirectShema must be provided", e.cause)
            }
            try {
                serviceLocator!!.configuration.clientSecret = clientSecret!!
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Client Secret must be provided", e.cause)
            }
            // Once stored in the configuration, the credentials are cleared from this object. Any
            // later change of method needs clientId, clientSecret and redirectShema set again.
            clientSecret = null
            redirectShema = null
            clientId = null

        } else if ((method == AuthFlow.NATIVE_FLOW.name) || (method == AuthFlow.AUTHORIZATION_FLOW.name)) {
            try {
                try {
                    serviceLocator!!.configuration.clientId = clientId!!
                } catch (e: NullPointerException) {
                    throw Configuration.InvalidConfigurationException("Client Id must be provided", e.cause)
                }
                try {
                    serviceLocator!!.configuration.mRedirectUri = Uri.parse(redirectShema!!)
                } catch (e: NullPointerException) {
                    throw Configuration.InvalidConfigurationException("RedirectShema must be provided", e.cause)
                }
                try {
                    serviceLocator!!.configuration.clientSecret = clientSecret!!
                } catch (e: NullPointerException) {
                    throw Configuration.InvalidConfigurationException("Client Secret must be provided", e.cause)
                }
                try {
                    serviceLocator!!.configuration.tokenEndpointUri = Uri.parse(tokenEndPoint)
                } catch (e: NullPointerException) { } // token endpoint is optional for these flows

                try {
                    serviceLocator!!.configuration.userInfoEndpointUri = Uri.parse(userEndpoint)
                } catch (e: NullPointerException) {
                    serviceLocator!!.configuration.userInfoEndpointUri = Uri.parse("")
                }

                clientSecret = null
                clientId = null
                redirectShema = null

            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException(e.message, e.cause)
            }

        }
    }

    @Throws(Configuration.InvalidConfigurationException::class)
    private fun getDeleteAccountRedirectUrl(): String {
        return serviceLocator
            ?.configuration
            ?.mRedirectUri
            ?.let {
                "${it.scheme}:/${RedirectPath.DELETE_ACCOUNT.pathSegment}"
            }
            ?: throw Configuration.InvalidConfigurationException("Redirect scheme must be provided")
    }

    private fun getDeleteAccountUrl(casId: String, villageName:String, deleteAccountRedirectUrl:String): String {
        var url = "${selectedDomain}main/$theme/delete-account/validate-password?redirect_uri=$deleteAccountRedirectUrl&sub=$casId&villageName=$villageName"

        if (locale.isNotEmpty()) {
            url = "$url&locale=$locale"
        }

        return url
    }

    @Throws(Configuration.InvalidConfigurationException::class)
    private fun getVillageName(): String {
        return village ?: throw Configuration.InvalidConfigurationException("Village name must be provided")
    }

    /**
     * Starts the configuration process.
     *
     * @param callBack ConfigCallBack notified when the configuration cannot be read.
     */

    private fun startConfiguration(callBack: ConfigCallBack) {
        // Any exception, including a null locator or a context that is not a Context, is reported
        // through callBack.onFailure instead of being thrown. Reporting success is left to
        // readConfiguration, which receives the same callback.
        try {
            serviceLocator!!.configuration.readConfiguration(callBack, applicationContext as Context)
        } catch (e: Exception) {
            callBack.onFailure()
        }
    }

    fun clearCachedData() {
        // Before applicationContext is set there is no locator, and both calls are skipped.
        serviceLocator?.authStateStorageService?.clearAuthState()
        serviceLocator?.userStorageService?.clearUserState()
    }

    /**
     * Public entry that reads the configuration. It needs applicationContext set first, or it
     * reports failure through the callback.
     */
    fun init(callBack: ConfigCallBack){
        startConfiguration(callBack)
    }

    class User2 {
        fun fetchUser2(userCallBack: UserCallBack) {
            log(LogLevel.INFO, "[FETCH USER - START]", "")

            // The stored state is read from the storage singleton created with the application
            // context, not from the locator's storage service.
            val currentAuthState = AuthState(AuthStateStorageService.getInstance(applicationContext as Context).getCurrentAuthState())
            try {
                // A null access token raises a NullPointerException that is caught below and
                // reported as onFailure(null). An empty token skips the fetch, and then neither
                // callback is called.
                if (currentAuthState.accessToken!!.isNotEmpty()) {
                    // A new UserService is created for each fetch. Its results are passed to the
                    // caller before being logged.
                    UserService().fetchUser(object : UserCallBack {
                        override fun onFailure(error: MyJumiaError?) {
                            userCallBack.onFailure(error)
                            log(LogLevel.ERROR, "[FETCH USER - FAILURE]", error.toString())
                        }

                        override fun onSuccess(value: JSONObject?) {
                            userCallBack.onSuccess(value)
                            log(LogLevel.INFO, "[FETCH USER - RESPONSE]", value.toString())
                        }

                    })
                }
            } catch (e: NullPointerException) {
                e.message?.let {
                    log(LogLevel.ERROR, "[FETCH USER - EXEPTION]", it)
                }
                log(LogLevel.ERROR, "[FETCH USER - FAILURE]", "Cannot get the user info because is missing the AuthState object ")
                // A null error marks missing auth state. Callers in Authorization treat a null
                // error as a cue to return the authorization response instead of failing.
                userCallBack.onFailure(null)
            }
        }

        fun openSettings(userCallBack: UserCallBack) {
            // For example, with the domain "<domain>/", theme "pay" and locale "en_US", the result
            // is "<domain>/main/pay/homepage?locale=en_US". With an empty locale the query is left
            // out.
            val homePageSetting = "${selectedDomain}main/$theme/homepage"
            val uri = if (locale.isNotEmpty()) {
                "${selectedDomain}main/$theme/homepage?locale=$locale"
            } else {
                homePageSetting
            }

            val intent = Intent(applicationContext as Context, SettingsActivity::class.java).apply {
                // Android needs this flag to start an activity from a non-activity context such as
                // the application context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                putExtra("settings_url", uri)
            }

            (applicationContext as Context).startActivity(intent)
        }
    }

    class Authorization : AuthenticationInterface {
        override fun logout(callback: AuthorizationCallBack, idToken: String?) {
            // Null and empty id tokens both become "", so the service always receives a non-null
            // string.
            val idToken = when (idToken) {
                null -> ""
                "" -> ""
                else -> idToken
            }

            authorizationCallback = callback

            log(LogLevel.INFO, "[Login LOGOUT - START $idToken]", "")
            return try {
                // Exceptions thrown synchronously by this call, such as a null locator, are
                // wrapped in MyJumiaError and sent to onFailure. Failures reported later arrive
                // through the wrapper callback.
                serviceLocator!!.myAuthorizaticationService
                    .logout(object : AuthorizationCallBack {
                        override fun onSuccess(value: JSONObject?) {
                            callback.onSuccess(value)

                            log(LogLevel.INFO, "[LOGOUT - RESPONSE]", value.toString())
                        }

                        override fun onFailure(error: MyJumiaError?) {
                            callback.onFailure(error)

                            log(LogLevel.ERROR, "[LOGOUT - FAILURE]", error.toString())
                        }
                    }, idToken)
            } catch (e: Exception) {
                callback.onFailure(
                    MyJumiaError(Exception(e.message, e.cause))
                )
            }
        }

        override fun getAuthState(): AuthState {
            // Each call reads the stored state again and wraps it in a new AuthState. A null
            // stored state is not checked here.
            return AuthState(AuthStateStorageService.getInstance(applicationContext as Context).getCurrentAuthState())
        }

        override fun startAuthorization(jsc: String, callback: AuthorizationCallBack, prompt: AuthPrompt) {
            authorizationCallback = callback

            log(LogLevel.INFO, "[AUTHORIZATION - START]", "")
            // An empty jsc starts the standard authorization; any other value is passed to the jsc
            // variant. Both use the same prompt.
            if (jsc.isEmpty()) {
                serviceLocator!!.myAuthorizaticationService
                    .startAuthorization(
                        object : AuthorizationCallBack {

                        override fun onSuccess(jsonObject: JSONObject?) {
                            log(LogLevel.INFO, "[AUTHORIZATION - RESPONSE]", jsonObject.toString())

                            // This branch checks the in-memory method property, while the jsc
                            // branch below checks the method recorded in auth-state storage.
                            if (method == AuthFlow.AUTHORIZATION_FLOW.name) {
                                callback.onSuccess(jsonObject)
                            } else {
                                // In every other flow the user is fetched after authorization, and
                                // the user JSON is returned instead of the authorization response.
                                // A fetch failure with an error is reported. A null error, meaning
                                // missing auth state, falls back to the authorization response.
                                // With an empty access token, fetchUser2 calls neither callback,
                                // so the caller gets no result.
                                user.fetchUser2(object : UserCallBack {
                                    override fun onSuccess(jsonValue: JSONObject?) {
                                        callback.onSuccess(jsonValue)
                                    }

                                    override fun onFailure(error: MyJumiaError?) {
                                        if (error != null) {
                                            callback.onFailure(error)
                                        } else {
                                            callback.onSuccess(jsonObject)
                                        }
                                    }
                                })
                            }
                        }

                        override fun onFailure(error: MyJumiaError?) {
                            callback.onFailure(error)
                            log(LogLevel.ERROR, "[AUTHORIZATION - FAILURE]", error.toString())
                        }
                    }, prompt)
            } else {
                serviceLocator!!.myAuthorizaticationService
                    .startJscAuthorization(jsc,
                        object : AuthorizationCallBack {

                        override fun onSuccess(jsonObject: JSONObject?) {
                            log(LogLevel.INFO, "[AUTHORIZATION - RESPONSE]", jsonObject.toString())

                            // The method stored by changeMethod decides here whether to return the
                            // authorization response directly or fetch the user first.
                            if (serviceLocator!!.authStateStorageService.currentMethod == AuthFlow.AUTHORIZATION_FLOW.name) {
                                callback.onSuccess(jsonObject)
                            } else {
                                user.fetchUser2(object : UserCallBack {
                                    override fun onSuccess(jsonValue: JSONObject?) {
                                        callback.onSuccess(jsonValue)
                                    }

                                    override fun onFailure(error: MyJumiaError?) {
                                        if (error != null) {
                                            callback.onFailure(error)
                                        } else {
                                            callback.onSuccess(jsonObject)
                                        }
                                    }
                                })
                            }
                        }

                        override fun onFailure(error: MyJumiaError?) {
                            callback.onFailure(error)
                            log(LogLevel.ERROR, "[AUTHORIZATION - FAILURE]", error.toString())
                        }
                    }, prompt)
            }
        }

        /**
         * Same branching on jsc as startAuthorization, but the authorization response always goes
         * straight to the caller and no user fetch happens. Only the jsc branch logs the response.
         */
        override fun startAuthorizationNoFetch(
            jsc: String,
            callback: AuthorizationCallBack,
            prompt: AuthPrompt
        ) {
            authorizationCallback = callback

            log(LogLevel.INFO, "[AUTHORIZATION - START]", "")
            if (jsc.isEmpty()) {
                serviceLocator!!.myAuthorizaticationService
                    .startAuthorization(
                        object : AuthorizationCallBack {

                            override fun onSuccess(jsonObject: JSONObject?) {
                                callback.onSuccess(jsonObject)
                            }

                            override fun onFailure(error: MyJumiaError?) {
                                callback.onFailure(error)
                                log(LogLevel.ERROR, "[AUTHORIZATION - FAILURE]", error.toString())
                            }
                        }, prompt)
            } else {
                serviceLocator!!.myAuthorizaticationService
                    .startJscAuthorization(jsc,
                        object : AuthorizationCallBack {

                            override fun onSuccess(jsonObject: JSONObject?) {
                                log(LogLevel.INFO, "[AUTHORIZATION - RESPONSE]", jsonObject.toString())
                                callback.onSuccess(jsonObject)

                            }

                            override fun onFailure(error: MyJumiaError?) {
                                callback.onFailure(error)
                                log(LogLevel.ERROR, "[AUTHORIZATION - FAILURE]", error.toString())
                            }
                        }, prompt)
            }
        }

        @Throws(InvalidMethodActionException::class)
        override fun refreshAccessToken(callback: RefreshTokenCallBack) {
            // The state is read before the flow check, so storage is accessed even when
            // SERVER_FLOW then throws.
            val currentAuthState = getAuthState()
            try {
                // This exception is not a NullPointerException, so it passes through the catch
                // below to the caller.
                if (method == AuthFlow.SERVER_FLOW.name) {
                    throw InvalidMethodActionException(" the refresh token is not available for the Method (SERVER_FLOW)")
                }
                // Both tokens must be non-empty for a refresh to start; if either is empty the
                // method returns without calling back. A null token throws a NullPointerException,
                // which is rethrown as InvalidMethodActionException. The refresh uses a new
                // service instance, not the locator's.
                if (currentAuthState.accessToken!!.length > 0) {
                    if (currentAuthState.refreshToken!!.length > 0) {
                        MyAuthorizaticationService().refreshAccessToken(
                            object : RefreshTokenCallBack {
                            override fun onSuccess(response: TokenResponse?) {
                                callback.onSuccess(response)
                            }

                            override fun onFailure(error: MyJumiaError?) {
                                callback.onFailure(error)
                            }
                        })
                    }
                }
            } catch (e: NullPointerException) {
                throw InvalidMethodActionException("Cannot refresh token because is missing the AuthState object ")
            }
        }

        @Throws(Configuration.InvalidConfigurationException::class)
        override fun elavateSession(
            elevationMethod: ElevationMethod?,
            jsc: String,
            callback: AuthorizationCallBack
        ) {
            authorizationCallback = callback
            val authState = getAuthState()
            log(LogLevel.INFO ,"[ELEVATE SESSION - START]", "")
            try {
                // A null access token becomes InvalidConfigurationException. An empty one only
                // logs a warning, and the callback is never called.
                if (authState.accessToken!!.length > 0) {
                    serviceLocator!!.myAuthorizaticationService.elavateSession(jsc, elevationMethod,
                        object : AuthorizationCallBack {
                            override fun onSuccess(jsonObject: JSONObject?) {
                                log(LogLevel.INFO, "[ELEVATE SESSION - RESPONSE]", jsonObject.toString())

                                // After a successful elevation the user is always fetched,
                                // whatever the flow, with the same null-error fallback to the
                                // elevation response as in startAuthorization.
                                user.fetchUser2(object : UserCallBack {
                                    override fun onSuccess(jsonValue: JSONObject?) {
                                        callback.onSuccess(jsonValue)
                                    }

                                    override fun onFailure(error: MyJumiaError?) {
                                        if (error != null) {
                                            callback.onFailure(error)
                                        } else {
                                            callback.onSuccess(jsonObject)
                                        }
                                    }
                                })
                            }

                            override fun onFailure(error: MyJumiaError?) {
                                callback.onFailure(error)
                                log(LogLevel.ERROR, "[ELEVATE SESSION - FAILURE]", error.toString())
                            }
                        })

                } else {
                    log(LogLevel.WARN ,"[ELEVATE SESSION - ACCESS TOKEN EMPTY]", "")
                }
            } catch (e: NullPointerException) {
                throw Configuration.InvalidConfigurationException("Cannot start the elevation flow because is missing the AuthState object ")
            }
        }

        override fun isReadyToStart(): Boolean {
            // True only when a locator exists, applicationContext has been assigned a value other
            // than the initial "", and the configuration reports itself valid. A missing
            // configuration counts as false.
            val flag = serviceLocator != null && applicationContext != "" && serviceLocator?.configuration?.isValid == true

            // The result is logged at ERROR level whether it is true or false.
            log(LogLevel.ERROR, "[MY JUMIA - READY TO START]", flag.toString())

            return flag
        }
    }
}
