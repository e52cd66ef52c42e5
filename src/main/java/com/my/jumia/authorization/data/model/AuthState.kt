/*
 * Wraps an AppAuth AuthState and exposes its JSON serialization, tokens, token expiry and refresh
 * flag. Each getter reads the wrapped state at the time it is called.
 */
package com.my.jumia.authorization.data.model

import androidx.annotation.Keep

@Keep
class AuthState(private val mAuthState : net.openid.appauth.AuthState) {

    val jsonRepresentation : String? get() = mAuthState.jsonSerializeString()

    val accessToken : String? get() = mAuthState.accessToken

    val accessTokenExpirationTime : Long? get() = mAuthState.accessTokenExpirationTime

    val needsTokenRefresh : Boolean get() = mAuthState.needsTokenRefresh

    val itoken : String? get() = mAuthState.idToken

    val refreshToken : String? get() = mAuthState.refreshToken
}
