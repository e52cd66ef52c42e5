/*
 * Callback for a token exchange using AppAuth's TokenResponse; the failure reason is an untyped
 * Object.
 */
package com.my.jumia.authorization.data.model;

import androidx.annotation.Keep;

import net.openid.appauth.TokenResponse;

@Keep
public interface tokenExchangeCallBack {
    void onSuccess(TokenResponse accessTokenResponse);
    void onFailure(Object failureReason);
}
