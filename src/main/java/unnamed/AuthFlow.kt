package unnamed

/** The sign-in flows of the account portal, chosen with `MyJumia.method` by their names. */
enum class AuthFlow {
    SERVER_FLOW, NATIVE_FLOW, AUTHORIZATION_FLOW
}
