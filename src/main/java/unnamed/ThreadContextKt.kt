/*
 * Applies and undoes a context's per-thread state around a resumption. updateThreadContext counts
 * the ResumableEntry elements and returns a marker for none, the single entry's own updateState
 * result for one, or a filled ValueStack for several. restoreThreadContext takes that result with
 * the same context and undoes it in the matching way.
 */
package unnamed

private val NO_THREAD_ELEMENTS = Symbol("NO_THREAD_ELEMENTS")

// countOrElement is one of:
// - null -- not counted yet
// - Int -- the number of ResumableEntry elements
// - ResumableEntry -- the only such element
@JvmField
internal val countAll: Function2<Any?, CoroutineContext.Element, Any?> = CountReducer

@JvmField
internal val findOne: Function2<ResumableEntry<*>?, CoroutineContext.Element, ResumableEntry<*>?> = ThreadStateFinder

@JvmField
internal val updateState: Function2<ValueStack, CoroutineContext.Element, ValueStack> = StateUpdater

internal fun restoreThreadContext(context: CoroutineContext, oldState: Any?) {
    // Identity check against the private marker, meaning the context had no entries to restore.
    if (oldState === NO_THREAD_ELEMENTS) return
    if (oldState is ValueStack) {
        oldState.resumeAll(context)
        return
    }
    // Any other value came from a single entry, so the first ResumableEntry found in the context
    // is the one that produced it.
    val oldElement = context.fold(null, findOne) as ResumableEntry<Any?>
    oldElement.restoreState(context, oldState)
}

@Suppress("UNCHECKED_CAST")
internal fun updateThreadContext(context: CoroutineContext, countOrElement: Any?): Any? {
    // Callers may pass a count or element computed earlier to skip this fold.
    val countOrElement2 = countOrElement ?: threadContextSnapshot(context)
    return when {
        countOrElement2 === 0 -> NO_THREAD_ELEMENTS
        // Two or more entries: the stack is sized to the count and then filled by StateUpdater.
        countOrElement2 is Int -> context.fold(ValueStack(context, countOrElement2), updateState)
        else -> (countOrElement2 as ResumableEntry<Any?>).updateState(context)
    }
}

internal fun threadContextSnapshot(context: CoroutineContext) =
    context.fold(0, countAll)!!
