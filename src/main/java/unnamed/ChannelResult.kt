package unnamed

/**
 * Result of a channel operation: either a successful value, a [Failed] marker,
 * or a [Closed] marker carrying the cause the channel was closed with.
 */
@JvmInline
public value class ChannelResult<out T>
internal constructor(private val holder : Any?)
{

    /**
     * Plain failed results are not closed; only Closed holders count.
     */
    public val isClosed : Boolean get() = holder is Closed

    /**
     * Returns the cause the channel was closed with, or `null` if it was not closed with one.
     */
    public fun exceptionOrNull() : Throwable? = (holder as? Closed)?.cause

    /**
     * Returns the encapsulated value on success. On failure, throws the close cause if there is one,
     * otherwise throws [IllegalStateException].
     */
    public fun getOrThrow() : T
    {
        // Closed extends Failed, so this check sends both failure kinds to the else branch.
        @Suppress("UNCHECKED_CAST")
        return if (holder !is Failed) holder as T else
        {
            (holder as? Closed)?.cause?.let { throw it }
            // Reached for plain failed results and for closed results whose cause is null.
            error("Trying to call 'getOrThrow' on a failed channel result: $holder")
        }
    }

    internal open class Failed
    {
        override fun toString(): String = "Failed"
    }

    internal class Closed(val cause : Throwable?) : Failed()
    {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0, matching equals for two causeless Closed values.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    public override fun toString(): String = when (holder)
    {
        is Closed -> holder.toString()
        else -> "Value($holder)"
    }

    public companion object
    {
        // One shared instance, so every failed() result holds the same marker.
        private val failedMarker : Failed = Failed()

        public fun <E> close(cause : Throwable?) : ChannelResult<E> = ChannelResult(Closed(cause))
        public fun <E> success(value : E) : ChannelResult<E> = ChannelResult(value)
        public fun <E> failed() : ChannelResult<E> = ChannelResult(failedMarker)
    }
}
