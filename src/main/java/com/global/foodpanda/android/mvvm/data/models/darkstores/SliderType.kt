/*
 * Defines three slider kinds plus extension predicates; each predicate returns true only for its
 * one matching constant.
 */
package com.global.foodpanda.android.mvvm.data.models.darkstores

enum class SliderType {
    PROMO_SLIDER,
    ORDER_AGAIN_SLIDER,
    MENU_SLIDER
}

fun SliderType.isMenu(): Boolean {
    return this == SliderType.MENU_SLIDER
}

fun SliderType.isOrderAgain(): Boolean {
    return this == SliderType.ORDER_AGAIN_SLIDER
}

fun SliderType.isPromo(): Boolean {
    return this == SliderType.PROMO_SLIDER
}
