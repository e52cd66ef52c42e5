/*
 * Immutable value holding a matched string and its IntRange position.
 */
package unnamed

data class MatchGroup(val value: String, val range: IntRange)
