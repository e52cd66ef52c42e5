/*
 * Pairs each slider kind with the string value kept in type.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

enum class PromoSliderType(val type:String) {
    CATEGORIES("category"),
    PRODUCTS("products")
}
