/*
 * Defines the hook that may answer an HTTP challenge response with a new request, with two shared
 * instances; NoneAuthenticator always returns null, so it supplies no request.
 */
package unnamed

import java.io.IOException

public interface Authenticator {
    @Throws(IOException::class)
    fun authenticate(route: Route?, response: HttpResponse): HttpRequest?

    public companion object {
        /** Never answers a challenge. */
        @JvmField
        val NONE: Authenticator = NoneAuthenticator()

        @JvmField
        val DEFAULT: Authenticator = DefaultAuthenticator()

        public class NoneAuthenticator: Authenticator {
            override fun authenticate(route: Route?, response: HttpResponse): HttpRequest? {
                return null
            }
        }
    }

}
