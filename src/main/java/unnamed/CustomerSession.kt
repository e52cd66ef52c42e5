package unnamed

/** Who the session's customer is. */
object CustomerSession {

    /** True unless a customer is signed in with a token (a guest's order leaves details but no token). */
    @JvmStatic
    fun isGuest(): Boolean = AppPreferences.getOAuthData()?.isLoggedIn != true

    /** The stored customer's id, or null when no customer details are stored. */
    @JvmStatic
    fun getCustomerId(): String? = AppPreferences.getUserData()?.getUserData()?.get("id")
}
