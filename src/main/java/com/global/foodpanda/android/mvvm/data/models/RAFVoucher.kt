/*
 * Gson model for the "voucher_customer_code" field, left null when absent.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

class RAFVoucher {
    @SerializedName("voucher_customer_code")
    val voucherCode: String? = null
}
