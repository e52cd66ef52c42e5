package unnamed

/**
 * Carries a step of the login flow to the login screens.
 */
class LoginStateEvent(val loginState: LoginState)
