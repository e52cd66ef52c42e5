/*
 * Immutable pair of an integer index and a covariant value.
 */
package unnamed

data class IndexedValue<out T>(public val index: Int, public val value: T) {}
