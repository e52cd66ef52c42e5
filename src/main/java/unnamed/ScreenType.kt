/*
 * Lists the screen kinds as plain constants with no data or behaviour.
 */
package unnamed

enum class ScreenType {
    SCREEN_PAYMENT, SCREEN_ADDRESS, SCREEN_DELIVERY_METHODS, SCREEN_PHONE_NUMBER, SCREEN_JUMIA_PRIME, SCREEN_LOGIN
}
