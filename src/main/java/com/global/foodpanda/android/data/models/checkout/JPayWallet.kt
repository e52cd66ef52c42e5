/*
 * Gson model of a wallet reply; absent keys leave balance at 0.0 and error false.
 */
package com.global.foodpanda.android.data.models.checkout

import com.google.gson.annotations.SerializedName

class JPayWallet {

    @SerializedName("balance")
    val balance: Double = 0.0

    @SerializedName("error")
    val error: Boolean = false

}
