/*
 * Holds the email_status flag mapped by Gson, which stays false when the field is absent.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

class ForgotPassword {
    @SerializedName("email_status")
    var emailStatus = false
}
