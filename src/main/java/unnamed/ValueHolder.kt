package unnamed

/**
 * Interface for an object that holds a current value.
 *
 * @param <T> type of the current value.
 */
internal interface ValueHolder<T> : ReadableSource<T> {

    /**
     * Retrieves the current value.
     *
     * @return The current value.
     */
    val value: T

}
