/*
 * Base type whose subclasses must supply a Long identifier via getStableId.
 */
package unnamed

abstract class StableIdProvider {
    abstract fun getStableId(): Long
}
