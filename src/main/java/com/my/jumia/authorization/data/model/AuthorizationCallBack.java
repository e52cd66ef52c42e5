/*
 * Callback for an authorization flow: success returns the auth state as a JSON object, failure
 * returns a MyJumiaError.
 */
package com.my.jumia.authorization.data.model;

import androidx.annotation.Keep;

import com.my.jumia.MyJumiaError;

import org.json.JSONObject;

@Keep
public interface AuthorizationCallBack {
    void onSuccess(JSONObject jsonAuthState);
    void onFailure(MyJumiaError error);
}
