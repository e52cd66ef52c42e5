package unnamed

/**
 * A sequence which returns the results of applying the given [transformer] function to the values
 * in the underlying [sequence].
 */
internal class TransformingSequence<T, R>
constructor(private val sequence: b93<T>, private val transformer: su0<T, R>) : b93<R> {
    /**
     * Lazy: transformer runs once per next() call, never in hasNext(), and again on each new
     * iteration.
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        override fun hasNext() = iterator.hasNext()
        override fun next() = transformer(iterator.next())
    }

    /**
     * Creates a [gr0] sequence from the underlying [sequence], the [transformer] and the given [iterator] function.
     */
    internal fun <E> flatten(iterator: su0<R, Iterator<E>>): b93<E> {
        // Builds on the original sequence and transformer rather than wrapping this sequence.
        return gr0(sequence, transformer, iterator)
    }
}
