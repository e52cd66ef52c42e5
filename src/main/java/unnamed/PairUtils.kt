/*
 * Builds a Pair from the receiver and argument, written infix.
 */
package unnamed

infix fun <A, B> A.to(that: B): Pair<A, B> = Pair(this, that)
