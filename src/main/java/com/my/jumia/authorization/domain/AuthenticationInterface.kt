package com.my.jumia.authorization.domain

import androidx.annotation.Keep
import com.my.jumia.authorization.data.model.AuthState
import com.my.jumia.authorization.data.model.AuthorizationCallBack
import com.my.jumia.authorization.data.model.RefreshTokenCallBack
import com.my.jumia.core.configuration.Configuration
import unnamed.AuthPrompt
import unnamed.ElevationMethod

/**
 * Keeps this interface and its member names from being removed or renamed by code shrinking.
 */
@Keep
interface AuthenticationInterface {
    /**
    * Whether the SDK is ready to start authorization.
    */
    fun isReadyToStart(): Boolean

    /**
    * Starts authorization for the given client.
    * @param callBack {@link AuthorizationCallBack} for listening Success or Failure
    */
    fun startAuthorization(
        jsc: String,
        callBack: AuthorizationCallBack,
        prompt: AuthPrompt
    )

    /**
    * Starts authorization without fetching the configuration first.
    * @param callBack {@link AuthorizationCallBack} for listening Success or Failure
    */
    fun startAuthorizationNoFetch(
        jsc: String,
        callBack: AuthorizationCallBack,
        prompt: AuthPrompt
    )

    /**
    * Elevates the current session.
    * @param callBack {@link AuthorizationCallBack} for listening Success or Failure
    */
    @Throws(Configuration.InvalidConfigurationException::class)
    fun elavateSession(
        elevationMethod: ElevationMethod?,
        jsc: String,
        callBack: AuthorizationCallBack
    )

    /**
    * Get the current authentication state.
    */
    fun getAuthState(): AuthState

    /**
     * Declared to throw InvalidMethodActionException, so callers must catch it. The outcome is
     * reported through callBack.
     */
    @Throws(Configuration.InvalidMethodActionException::class)
    fun refreshAccessToken(
        callBack: RefreshTokenCallBack
    )
    /**
    * Logout user from SDK.
    * @param callBack {@link AuthorizationCallBack} for listening after logout success or Failure
    * @param idToken ID token hint for ending the current user's session; null or empty uses the stored one.
    */
    fun logout(
        callBack: AuthorizationCallBack,
        idToken: String?
    )
}
