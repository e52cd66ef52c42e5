/*
 * Adds predicates that each test a SliderType for equality with one constant.
 */
package unnamed

/**
 * Extension functions for [SliderType]
 */
fun SliderType.isMenuSlider(): Boolean = this == SliderType.MENU_SLIDER

fun SliderType.isOrderAgainSlider(): Boolean = this == SliderType.ORDER_AGAIN_SLIDER

fun SliderType.isPromoSlider(): Boolean = this == SliderType.PROMO_SLIDER
