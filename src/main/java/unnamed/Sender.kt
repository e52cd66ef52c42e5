package unnamed

/**
 * Contravariant in E, so a Sender of a supertype accepts subtype values.
 */
internal interface Sender<in E>
{
    val result: Any
    /** Resume this sender with the given [value] */
    fun resume(value: E)

    /**
     * Tries to resume this sender with the given [value], optionally as part of [otherOp].
     */
    fun tryResume(value: E, otherOp: LinkedNode.PrepareOp?): Symbol?
}
