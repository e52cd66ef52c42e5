/*
 * Two inline extensions wrap the receiver in a flow implementation, passing null as the second
 * argument.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE")
public inline fun <T> Observable<T>.toObservableFlow(): ObservableFlow<T> {
    return ObservableFlowImpl(this, null)
}

@Suppress("NOTHING_TO_INLINE")
public inline fun <T> MutableValue<T>.toBroadcastFlow(): ReadableValue<T> {
    return BroadcastFlowImpl(this, null)
}
