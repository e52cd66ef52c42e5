/*
 * Read-only wrapper over an AppAuth TokenResponse that exposes its tokens and scope.
 */
package com.my.jumia.authorization.data.model

import androidx.annotation.Keep

@Keep
class TokenResponse(private val mTokenResponse: net.openid.appauth.TokenResponse) {

    val accessToken: String? get() = mTokenResponse.accessToken

    /**
     * Pins the JVM getter name for scope to getscope.
     */
    @get:JvmName("getscope")
    val scope: String? get() = mTokenResponse.scope

    val refreshToken: String? get() = mTokenResponse.refreshToken

    val idToken: String? get() = mTokenResponse.idToken
}
