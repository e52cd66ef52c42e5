/*
 * Pairs a login step from a fixed set of statuses with an optional email.
 */
package unnamed

open class LoginState (val loginStatus: LoginStatus, val email: String? = null) {
    enum class LoginStatus {
        REGISTRATION,
        USER_AUTHENTICATION,
        SOCIAL_LOGIN,
        LOGIN_COMPLETED,
        REGISTRATION_COMPLETED,
        POP_FRAGMENT
    }
}
