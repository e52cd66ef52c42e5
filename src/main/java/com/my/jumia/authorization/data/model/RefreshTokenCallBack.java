/*
 * Callback for a token refresh, using the TokenResponse from this package rather than AppAuth's;
 * failure gives a MyJumiaError.
 */
package com.my.jumia.authorization.data.model;

import androidx.annotation.Keep;

import com.my.jumia.MyJumiaError;

@Keep
public interface RefreshTokenCallBack {
    void onSuccess(TokenResponse refreshTokenResponse);
    void onFailure(MyJumiaError error);
}
