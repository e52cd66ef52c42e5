/*
 * Exposes to Java, under the class name Placeholders, a function that always returns a null
 * Placeholder.
 */
@file:JvmName("Placeholders")

package unnamed

fun empty(): Placeholder? {
    return null
}
