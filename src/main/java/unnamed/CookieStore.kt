/*
 * Saves the cookies received for a URL and loads the cookies to send to it; NO_OP discards every
 * save and loads nothing.
 */
package unnamed

interface CookieStore {

    companion object {
        /**
         * Exposes NO_OP to Java callers as a plain static field.
         */
        @JvmField
        val NO_OP: CookieStore = NoOpCookieStore()
    }

    fun saveCookies(httpUrl: HttpUrl, list: MutableList<Cookie>)

    fun loadCookies(httpUrl: HttpUrl): List<Cookie>

    /**
     * A cookie store that never accepts any cookies.
     */
    class NoOpCookieStore : CookieStore {

        override fun saveCookies(httpUrl: HttpUrl, list: MutableList<Cookie>) {}
        override fun loadCookies(httpUrl: HttpUrl) = CollectionsSupport.emptyList<Cookie>()
    }
}
