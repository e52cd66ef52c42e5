/*
 * Names three kinds of slider; each constant's ordinal follows its declaration order.
 */
package unnamed

enum class SliderType {
    PROMO_SLIDER,
    ORDER_AGAIN_SLIDER,
    MENU_SLIDER
}
