/*
 * Counts the elements a() returns, recomputed on each read.
 */
package unnamed

val kn<*>.arity: Int get() = a().size
