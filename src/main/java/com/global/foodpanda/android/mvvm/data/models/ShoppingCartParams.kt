package com.global.foodpanda.android.mvvm.data.models

import com.google.gson.annotations.SerializedName

/**
 * Parameters for relevant requests using products in cart.
 */
data class ShoppingCartParams(
        @SerializedName("location")
        var location: Location? = null,

        @SerializedName("expedition_type")
        var expeditionType: String? = null,

        @SerializedName("payment_type_id")
        var paymentTypeId: Int? = null,

        @SerializedName("use_wallet")
        var isUsingWallet: Boolean = false,

        @SerializedName("products")
        var products: ArrayList<ProductItem>? = null,

        @SerializedName("validate_stock")
        var shouldValidateStock: Boolean? = false,

        @SerializedName("change_for")
        var changeForValue: String? = null,

        @SerializedName("vouchers")
        var vouchers: ArrayList<String>? = null,

        @SerializedName("integration_info")
        var integrationInfo: HashMap<String, String>? = null,

        @SerializedName("ignore_express_delivery_payment")
        var ignoreExpressDeliveryPayment: Boolean? = false
)
