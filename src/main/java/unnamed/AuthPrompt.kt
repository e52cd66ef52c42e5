package unnamed

/** The `prompt` sent with an authorization request, as the lowercase of its name. */
enum class AuthPrompt {
    CONSENT
}
