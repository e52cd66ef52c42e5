/*
 * Gson model of a stored JumiaPay agreement; the keys title, description and file_path map onto
 * paymentMethod-prefixed fields, and absent keys leave 0 or empty strings.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

/**
 * This is to store the JumiaPay agreements
 */
class JumiaPayAgreement {
    @SerializedName("id")
    var id: Int = 0

    @SerializedName("agreement_token")
    var agreementToken: String = ""

    @SerializedName("type_name")
    var typeName: String = ""

    @SerializedName("created_at")
    var createdAt: String = ""

    @SerializedName("title")
    var paymentMethodTitle: String = ""

    @SerializedName("description")
    var paymentMethodDescription: String = ""

    @SerializedName("file_path")
    var paymentMethodImagePath: String = ""
}
