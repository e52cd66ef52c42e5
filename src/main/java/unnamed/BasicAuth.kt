/*
 * Builds an HTTP Basic authorization header by Base64-encoding "username:password" in the given
 * charset.
 */
package unnamed

import java.nio.charset.Charset
import okio.ByteString.Companion.encode

internal object BasicAuth {
    @JvmStatic
    fun basicAuthHeader(username: String, password: String, charset: Charset): String {
        val userNameAndPassword = "$username:$password"
        return "Basic " + userNameAndPassword.encode(charset).base64()
    }
}
