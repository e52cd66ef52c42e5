/*
 * Gives callers a non-null string: a null value becomes an empty one.
 */
package unnamed

object StringHelper {
    @JvmStatic
    fun nullToEmpty(value: String?): String = value ?: ""
}
