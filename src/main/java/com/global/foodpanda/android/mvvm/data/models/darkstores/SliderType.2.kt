package com.global.foodpanda.android.mvvm.data.models.darkstores

/**
 * The kind each SliderItem carries, even when its slider is null.
 */
enum class SliderType {
    PROMO_SLIDER,
    ORDER_AGAIN_SLIDER,
    MENU_SLIDER
}
