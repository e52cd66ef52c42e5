package com.my.jumia.authorization.data.model;

import androidx.annotation.Keep;

import net.openid.appauth.j;

@Keep
public interface tokenExchangeCallBack {
    /**
     * Receives the token response from the OpenID AppAuth exchange.
     */
    void onSuccess(j accessTokenResponse);
    /**
     * The failure reason is untyped, so callers must check its type before use.
     */
    void onFailure(Object failureReason);
}
