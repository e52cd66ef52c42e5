package unnamed

import java.security.SecureRandom

private val randomStringSource = SecureRandom()
private const val RANDOM_STRING_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

/**
 * A random string of letters and digits, such as the OAuth state value.
 */
fun randomString(length: Int): String {
    val result = StringBuilder(length)
    repeat(length) {
        result.append(RANDOM_STRING_CHARACTERS[randomStringSource.nextInt(RANDOM_STRING_CHARACTERS.length)])
    }
    return result.toString()
}
