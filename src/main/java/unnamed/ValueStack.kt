/*
 * Stores ResumableEntry and value pairs in two parallel fixed-size arrays filled by push;
 * resumeAll then hands each entry its value and a context.
 */
package unnamed

@Suppress("NOTHING_TO_INLINE", "LeakingThis")
class ValueStack(@JvmField val context: CoroutineContext, size: Int) {
    @JvmField val values: Array<Any?> = arrayOfNulls(size)
    @JvmField val continuations: Array<ResumableEntry<Any?>?> = arrayOfNulls(size)
    @JvmField var size = 0

    inline fun push(entry: ResumableEntry<*>, value: Any?) {
        values[size] = value
        // No bounds check: pushing beyond the constructor size throws.
        continuations[size++] = entry as ResumableEntry<Any?>
    }

    /** Hands every stored value back to its entry, last pushed first. */
    fun resumeAll(context: CoroutineContext) {
        for (k in continuations.indices.reversed()) {
            val entry = continuations[k]!!
            entry.restoreContext(context, values[k])
        }
    }
}
