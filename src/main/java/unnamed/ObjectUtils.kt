package unnamed

import java.util.Arrays

/**
 * Null-safe equality and hashing for hand-written equals/hashCode methods.
 */
object ObjectUtils {
    /** True when both are null or a.equals(b). */
    @JvmStatic
    fun equal(a: Any?, b: Any?): Boolean = a == b

    @JvmStatic
    fun equals(a: Any?, b: Any?): Boolean = a == b

    /** Combines the values' hash codes in order, as java.util.Arrays.hashCode does. */
    @JvmStatic
    fun hash(vararg values: Any?): Int = Arrays.hashCode(values)

    @JvmStatic
    fun hashOf(vararg values: Any?): Int = Arrays.hashCode(values)
}
