/*
 * Callback for an auth-state call: success carries the state as JSON; failure carries an int type
 * and the exception.
 */
package com.my.jumia.authorization.data.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public interface AuthStateCallBack {
    void onSuccess(JSONObject jsonAuthState);
    void onFailure(int type, Exception ex);
}
