package unnamed

/**
 * Because T is contravariant, a collector of a supertype can accept values of a subtype.
 */
interface FlowCollector<in T> {
    /**
     * Collects the value emitted by upstream flow.
     */
    public suspend fun emit(value: T)
}
